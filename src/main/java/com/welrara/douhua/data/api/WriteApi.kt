/*
 * Declares Retrofit endpoints for an author's own works: creating, updating, listing and deleting
 * novels; listing, reading, adding, editing, deleting and recovering chapters; and listing
 * categories. Writes are form-encoded POSTs and reads are GETs. Every call emits a
 * BaseResp-wrapped result as an RxJava Observable.
 */
package com.welrara.douhua.data.api

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.AddChapterResultBean
import com.welrara.douhua.data.protocol.write.CreateNovelResultBean
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterContentGson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * 写作接口：作品、章节、回收站
 */
interface WriteApi {

    /**
     * Every parameter is non-null, so creation always sends all seven fields. Here original_source
     * and cp are Strings, but updateNovel types them as nullable Int.
     */
    @FormUrlEncoded
    @POST("write/novel/create")
    fun createNovel(@Field("category_id") category_id: Int, @Field("title") title: String, @Field("tags") tags: String,
                    @Field("publish_type") publish_type: Int, @Field("original") original: Int,
                    @Field("original_source") original_source: String, @Field("cp") cp: String): Observable<BaseResp<CreateNovelResultBean>>

    /**
     * 只提交不为null的字段
     */
    @FormUrlEncoded
    @POST("write/novel/update")
    fun updateNovel(@Field("id") novelId: Int, @Field("category_id") category_id: Int?, @Field("title") title: String?,
                    @Field("brief") brief: String?, @Field("cover") cover: String?, @Field("recommend_text") recommend_text: String?,
                    @Field("finished") finished: Int?, @Field("tags") tags: String?, @Field("publish_type") publish_type: Int?,
                    @Field("original") original: Int?, @Field("original_source") original_source: Int?, @Field("cp") cp: Int?): Observable<BaseResp<ResultIntBean>>

    /**
     * Looks up a single novel by id and returns the same MyNovelBean type that getNovelList pages
     * over.
     */
    @GET("write/novel/info")
    fun getNovelInfo(@Query("id") id: Int): Observable<BaseResp<MyNovelBean>>

    /**
     * Here page comes before size, the reverse of the other paged calls, so positional callers
     * must pass them in this order.
     */
    @GET("write/novel/list")
    fun getNovelList(@Query("page") page: Int, @Query("size") size: Int): Observable<BaseResp<ResultListBean<MyNovelBean>>>

    @FormUrlEncoded
    @POST("write/novel/delete")
    fun deleteNovel(@Field("id") novelId: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * Takes no paging parameters; order and filter are Int codes passed through, and the result
     * comes back as one ResultListBean.
     */
    @GET("write/chapter/list")
    fun getChapterList(@Query("novel_id") novelId: Int, @Query("order") order: Int, @Query("filter") filter: Int): Observable<BaseResp<ResultListBean<MyNovelChapterBean>>>

    @GET("write/chapter/info")
    fun getChapterContent(@Query("id") id: Int): Observable<BaseResp<MyNovelChapterContentGson>>

    /**
     * permanent is an Int flag sent in the body along with the chapter id.
     */
    @FormUrlEncoded
    @POST("write/chapter/delete")
    fun deleteChapter(@Field("id") chapterId: Int, @Field("permanent") permanent: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * 从回收站还原章节
     */
    @FormUrlEncoded
    @POST("write/chapter/recover")
    fun recoverBin(@Field("id") id: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * Keys on novel_id and returns an AddChapterResultBean, while editChapter keys on the chapter
     * id and returns only an Int result. Both send submit and number as Int fields.
     */
    @FormUrlEncoded
    @POST("write/chapter/add")
    fun addChapter(@Field("novel_id") novel_id: Int, @Field("title") title: String, @Field("content") content: String,
                   @Field("submit") submit: Int, @Field("number") number: Int): Observable<BaseResp<AddChapterResultBean>>

    @FormUrlEncoded
    @POST("write/chapter/edit")
    fun editChapter(@Field("id") id: Int, @Field("title") title: String, @Field("content") content: String,
                    @Field("submit") submit: Int, @Field("number") number: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * type is an Int query parameter, and the results arrive grouped as CategoryGroupBean entries.
     */
    @GET("category/list")
    fun getCategoryList(@Query("type") type: Int): Observable<BaseResp<ResultListBean<CategoryGroupBean>>>
}
