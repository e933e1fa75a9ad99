/*
 * Declares reader-side novel operations as RxJava 1 Observables: details, collecting, reading
 * records, chapters and their content, comments with replies, likes and pinning. Paged lists take
 * size and then page and return a ResultListBean. Most writes return ResultIntBean. Collect, like
 * and top each come as an add/cancel pair.
 */
package com.welrara.douhua.service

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
import rx.Observable

interface NovelService {
    fun getNovelInfo(id: Int,recommend: Int): Observable<NovelDetailBean>
    fun addNovelCollect(id: Int): Observable<ResultIntBean>
    fun cancelNovelCollect(id: Int): Observable<ResultIntBean>
    fun getNovelCollectList(size: Int,page: Int): Observable<ResultListBean<NovelCollectBean>>
    fun deleteReadRecord(id: Int): Observable<ResultIntBean>
    fun getReadRecordList(size: Int,page: Int): Observable<ResultListBean<NovelRecordBean>>
    fun getAppreciateUserList(id: Int,size: Int,page: Int): Observable<ResultListBean<AppreciateBean>>
    /**
     * Unlike the other paged calls, order is an Int here, and chapters come back as
     * NovelChapterGson rather than in a ResultListBean.
     */
    fun getNovelChapters(id:Int,size: Int,page: Int,order: Int): Observable<NovelChapterGson>
    fun getNovelContent(id: Int): Observable<ChapterContentBean>
    /**
     * Takes only a chapter id; no novel id is passed.
     */
    fun addReadRecord(chapterId:Int): Observable<ResultIntBean>
    fun getNovelComments(novelId:Int,hot:Int,size:Int,page:Int): Observable<ResultListBean<NovelCommentBean>>
    fun getCommentInfo(id:Int): Observable<CommentInfoGson>
    fun sendNovelComment(novelId:Int,chapterId:Int,content:String):Observable<ResultIntBean>
    fun getCommentReplies(commentId:Int,size: Int,page: Int): Observable<ResultListBean<NovelCommentReplyBean>>
    /**
     * Takes both a comment id and a reply id, as deleteComment does.
     */
    fun replyComment(commentId:Int,repliesId:Int,content:String):Observable<ResultIntBean>
    /**
     * The like pair returns ResultBooleanBean, while the collect and top pairs return
     * ResultIntBean.
     */
    fun addCommentLike(commentId:Int):Observable<ResultBooleanBean>
    fun cancelCommentLike(commentId:Int):Observable<ResultBooleanBean>
    fun deleteComment(commentId:Int,repliesId:Int):Observable<ResultIntBean>
    fun addCommentTop(id:Int):Observable<ResultIntBean>
    fun cancelCommentTop(id:Int):Observable<ResultIntBean>
}
