/*
 * Exposes the novel reading, bookshelf, reading-history and comment operations of NovelService by
 * handing each one to an injected NovelRepository. Every method passes its arguments unchanged and
 * in the same order to one repository call, then applies the convert() extension to the Observable
 * that call returns. The class adds no checks, caching or state of its own. Its only shared state
 * is the repository field, which must be injected before any method runs.
 */
package com.welrara.douhua.service.impl

import com.welrara.base.ext.convert
import com.welrara.douhua.data.protocol.ResultBooleanBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.AppreciateBean
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.CommentInfoGson
import com.welrara.douhua.data.protocol.novel.NovelChapterGson
import com.welrara.douhua.data.protocol.novel.NovelCollectBean
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelCommentReplyBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.data.protocol.novel.NovelRecordBean
import com.welrara.douhua.data.repository.NovelRepository
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

import rx.Observable

class NovelServiceImpl @Inject constructor() : NovelService {

    /**
     * Filled by field injection after the empty injected constructor runs. Because it is lateinit,
     * any call made before injection throws UninitializedPropertyAccessException instead of
     * returning an Observable.
     */
    @Inject
    lateinit var repository: NovelRepository

    override fun getNovelInfo(id: Int, recommend: Int): Observable<NovelDetailBean> {
        return repository.getNovelInfo(id, recommend).convert()
    }

    /**
     * size, page and order go straight to the repository with no defaults or bounds applied here,
     * so zero or negative values reach it as given.
     */
    override fun getNovelChapters(id: Int, size: Int, page: Int, order: Int): Observable<NovelChapterGson> {
        return repository.getNovelChapters(id, size, page, order).convert()
    }

    override fun getNovelContent(id: Int): Observable<ChapterContentBean> {
        return repository.getNovelContent(id).convert()
    }

    override fun getNovelCollectList(size: Int, page: Int): Observable<ResultListBean<NovelCollectBean>> {
        return repository.getNovelCollectList(size, page).convert()
    }

    /**
     * Adding and cancelling a collect are separate calls keyed by the same novel id. Nothing here
     * checks the current collect state, so each repeated call is passed through as a fresh
     * request.
     */
    override fun addNovelCollect(id: Int): Observable<ResultIntBean> {
        return repository.addNovelCollect(id).convert()
    }

    override fun cancelNovelCollect(id: Int): Observable<ResultIntBean> {
        return repository.cancelNovelCollect(id).convert()
    }

    override fun getReadRecordList(size: Int, page: Int): Observable<ResultListBean<NovelRecordBean>> {
        return repository.getReadRecordList(size, page).convert()
    }

    override fun deleteReadRecord(id: Int): Observable<ResultIntBean> {
        return repository.deleteReadRecord(id).convert()
    }

    /**
     * The service name and the repository name differ: this forwards to getAppreciateList with the
     * same id, size and page.
     */
    override fun getAppreciateUserList(id: Int, size: Int, page: Int): Observable<ResultListBean<AppreciateBean>> {
        return repository.getAppreciateList(id, size, page).convert()
    }

    override fun sendNovelComment(novelId: Int, chapterId: Int, content: String): Observable<ResultIntBean> {
        return repository.sendNovelComment(novelId, chapterId, content).convert()
    }

    override fun getNovelComments(novelId: Int, hot: Int, size: Int, page: Int): Observable<ResultListBean<NovelCommentBean>> {
        return repository.getNovelComments(novelId, hot, size, page).convert()
    }

    /**
     * commentId and repliesId are passed side by side exactly as received. deleteComment below
     * takes the same pair of ids.
     */
    override fun replyComment(commentId: Int, repliesId: Int, content: String): Observable<ResultIntBean> {
        return repository.replyComment(commentId, repliesId, content).convert()
    }

    override fun getCommentReplies(commentId: Int, size: Int, page: Int): Observable<ResultListBean<NovelCommentReplyBean>> {
        return repository.getCommentReplies(commentId, size, page).convert()
    }

    /**
     * Like and unlike return a ResultBooleanBean, while the top and delete calls return a
     * ResultIntBean, so callers must read a different result type for these two.
     */
    override fun addCommentLike(commentId: Int): Observable<ResultBooleanBean> {
        return repository.addCommentLike(commentId).convert()
    }

    override fun cancelCommentLike(commentId: Int): Observable<ResultBooleanBean> {
        return repository.cancelCommentLike(commentId).convert()
    }

    override fun getCommentInfo(id: Int): Observable<CommentInfoGson> {
        return repository.getCommentInfo(id).convert()
    }

    override fun addCommentTop(id: Int): Observable<ResultIntBean> {
        return repository.addCommentTop(id).convert()
    }

    override fun cancelCommentTop(id: Int): Observable<ResultIntBean> {
        return repository.cancelCommentTop(id).convert()
    }

    override fun deleteComment(commentId: Int, repliesId: Int): Observable<ResultIntBean> {
        return repository.deleteComment(commentId, repliesId).convert()
    }

    override fun addReadRecord(chapterId: Int): Observable<ResultIntBean> {
        return repository.addReadRecord(chapterId).convert()
    }
}
