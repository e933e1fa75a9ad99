/*
 * Wraps NovelApi for the reader side: novel details, chapter lists and text, favourites, reading
 * history, appreciations, comments with their replies, likes and pinning. Each method creates a
 * NovelApi proxy through RetrofitFactory's shared instance on every call. It returns the proxy's
 * Observable without subscribing, transforming it or catching errors. Paired calls are separate
 * requests, such as addNovelCollect and cancelNovelCollect, addCommentLike and cancelCommentLike,
 * or addCommentTop and cancelCommentTop. Nothing here records which state a novel or comment is
 * currently in, so callers must choose the right call themselves.
 */
package com.welrara.douhua.data.repository

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.base.net.retrofit.RetrofitFactory
import com.welrara.douhua.data.api.NovelApi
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
import javax.inject.Inject
import rx.Observable

/**
 *  @文件名:   NovelRepository
 *  @描述：    小说业务接口
 */
class NovelRepository @Inject constructor(){
    fun getNovelInfo(id:Int ,recommend:Int): Observable<BaseResp<NovelDetailBean>> {
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getNovelInfo(id, recommend)
    }

    /**
     * order is an Int here, while HomeRepository.searchNovel and getCategoryNovels take order as a
     * String. The four values reach NovelApi in the order id, size, page, order.
     */
    fun getNovelChapters(id:Int,size:Int,page:Int,order:Int): Observable<BaseResp<NovelChapterGson>> {
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getNovelChapters(id, size, page, order)
    }

    fun getNovelContent(id:Int): Observable<BaseResp<ChapterContentBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getNovelContent(id)
    }

    fun getNovelCollectList(size:Int,page:Int): Observable<BaseResp<ResultListBean<NovelCollectBean>>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getNovelCollectList(size, page)
    }

    fun addNovelCollect(id:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .addNovelCollect(id)
    }

    fun cancelNovelCollect(id:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .cancelNovelCollect(id)
    }

    fun getReadRecordList(size:Int,page:Int): Observable<BaseResp<ResultListBean<NovelRecordBean>>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getReadRecordList(size,page)
    }

    /**
     * Delegates to NovelApi.deleteResdRecord, so renaming either method means updating this call.
     */
    fun deleteReadRecord(id:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .deleteResdRecord(id)
    }

    fun getAppreciateList(id:Int,size:Int,page:Int): Observable<BaseResp<ResultListBean<AppreciateBean>>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getAppreciateList(id,size,page)
    }

    /**
     * content is sent exactly as given, with no length or emptiness check in this class.
     */
    fun sendNovelComment(novelId:Int,chapterId:Int,content:String): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .sendNovelComment(novelId,chapterId,content)
    }

    /**
     * hot is forwarded as an Int ahead of size and page, with no validation here.
     */
    fun getNovelComments(novelId:Int,hot:Int,size:Int,page:Int): Observable<BaseResp<ResultListBean<NovelCommentBean>>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getNovelComments(novelId,hot,size, page)
    }

    /**
     * commentId and repliesId are both plain Ints, here and in deleteComment, so the compiler will
     * not catch them being passed in swapped order.
     */
    fun replyComment(commentId:Int,repliesId:Int,content:String): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .replyComment(commentId,repliesId, content)
    }

    fun getCommentReplies(commentId:Int,size:Int,page:Int): Observable<BaseResp<ResultListBean<NovelCommentReplyBean>>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getCommentReplies(commentId, size, page)
    }

    /**
     * The like and unlike calls reply with ResultBooleanBean, while most other write calls in this
     * class reply with ResultIntBean. Callers therefore read a different result type for these
     * two.
     */
    fun addCommentLike(commentId:Int): Observable<BaseResp<ResultBooleanBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .addCommentLike(commentId)
    }

    fun cancelCommentLike(commentId:Int): Observable<BaseResp<ResultBooleanBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .cancelCommentLike(commentId)
    }

    fun getCommentInfo(id:Int): Observable<BaseResp<CommentInfoGson>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .getCommentInfo(id)
    }

    fun addCommentTop(id:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .addCommentTop(id)
    }

    fun cancelCommentTop(id:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .cancelCommentTop(id)
    }

    fun deleteComment(commentId:Int,repliesId:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .deleteComment(commentId,repliesId)
    }

    /**
     * Takes only a chapter id. getReadRecordList and deleteReadRecord above are the calls that
     * list and remove reading-history entries.
     */
    fun addReadRecord(chapterId:Int): Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(NovelApi::class.java)
            .addReadRecord(chapterId)
    }

}
