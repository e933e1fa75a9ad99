/*
 * Declares Retrofit endpoints for reading a novel: details, chapter pages, chapter text, the
 * bookshelf, reading history, the appreciation list, and comments with replies, likes and pinning.
 * Reads are GETs with query parameters, and writes are form-encoded POSTs with their fields in the
 * body. Every call returns an RxJava Observable of the BaseResp envelope. Paged lists take size
 * and page as separate parameters.
 */
package com.welrara.douhua.data.api

import com.welrara.base.net.retrofit.BaseResp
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
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * 小说接口：详情、章节、收藏、阅读记录、赞赏、评论
 */
interface NovelApi {

    /**
     * Both the novel id and the recommend flag are sent as Int query parameters.
     */
    @GET("novel/info")
    fun getNovelInfo(@Query("id") id: Int, @Query("recommend") recommend: Int): Observable<BaseResp<NovelDetailBean>>

    /**
     * The chapter list is paged and ordered by an Int code that is passed through unchanged.
     */
    @GET("novel/chapters")
    fun getNovelChapters(@Query("id") id: Int, @Query("size") size: Int, @Query("page") page: Int, @Query("order") order: Int): Observable<BaseResp<NovelChapterGson>>

    @GET("novel/chapter")
    fun getNovelContent(@Query("id") id: Int): Observable<BaseResp<ChapterContentBean>>

    @GET("collect/list")
    fun getNovelCollectList(@Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<NovelCollectBean>>>

    /**
     * Adding and cancelling a bookshelf entry both key on novel_id and return an Int result in
     * ResultIntBean.
     */
    @FormUrlEncoded
    @POST("collect/add")
    fun addNovelCollect(@Field("novel_id") id: Int): Observable<BaseResp<ResultIntBean>>

    @FormUrlEncoded
    @POST("collect/cancel")
    fun cancelNovelCollect(@Field("novel_id") id: Int): Observable<BaseResp<ResultIntBean>>

    @GET("record/list")
    fun getReadRecordList(@Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<NovelRecordBean>>>

    /**
     * Deletes a history entry by its record id, while addReadRecord below keys on chapter_id
     * instead.
     */
    @FormUrlEncoded
    @POST("record/delete")
    fun deleteResdRecord(@Field("id") id: Int): Observable<BaseResp<ResultIntBean>>

    @FormUrlEncoded
    @POST("record/add")
    fun addReadRecord(@Field("chapter_id") chapterId: Int): Observable<BaseResp<ResultIntBean>>

    @GET("novel/appreciate_list")
    fun getAppreciateList(@Query("novel_id") id: Int, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<AppreciateBean>>>

    @FormUrlEncoded
    @POST("novel_comment/send")
    fun sendNovelComment(@Field("novel_id") novelId: Int, @Field("chapter_id") chapterId: Int, @Field("content") content: String): Observable<BaseResp<ResultIntBean>>

    /**
     * hot is sent as an Int query parameter together with the paging values.
     */
    @GET("novel_comment/list")
    fun getNovelComments(@Query("novel_id") novelId: Int, @Query("hot") hot: Int, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<NovelCommentBean>>>

    /**
     * A reply is addressed by two ids at once, the comment_id and a replies_id.
     */
    @FormUrlEncoded
    @POST("novel_comment/reply")
    fun replyComment(@Field("comment_id") commentId: Int, @Field("replies_id") repliesId: Int, @Field("content") content: String): Observable<BaseResp<ResultIntBean>>

    @GET("novel_comment/replies")
    fun getCommentReplies(@Query("comment_id") commentId: Int, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<NovelCommentReplyBean>>>

    /**
     * Like and unlike return ResultBooleanBean, while the other comment writes return
     * ResultIntBean.
     */
    @FormUrlEncoded
    @POST("novel_comment/like")
    fun addCommentLike(@Field("comment_id") commentId: Int): Observable<BaseResp<ResultBooleanBean>>

    @FormUrlEncoded
    @POST("novel_comment/unlike")
    fun cancelCommentLike(@Field("comment_id") commentId: Int): Observable<BaseResp<ResultBooleanBean>>

    @GET("novel_comment/info")
    fun getCommentInfo(@Query("id") id: Int): Observable<BaseResp<CommentInfoGson>>

    /**
     * Pinning and unpinning send the comment under the field name id, whereas the like calls use
     * comment_id.
     */
    @FormUrlEncoded
    @POST("novel_comment/top")
    fun addCommentTop(@Field("id") id: Int): Observable<BaseResp<ResultIntBean>>

    @FormUrlEncoded
    @POST("novel_comment/untop")
    fun cancelCommentTop(@Field("id") id: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * Takes the same comment_id and replies_id pair as replyComment.
     */
    @FormUrlEncoded
    @POST("novel_comment/delete")
    fun deleteComment(@Field("comment_id") commentId: Int, @Field("replies_id") repliesId: Int): Observable<BaseResp<ResultIntBean>>
}
