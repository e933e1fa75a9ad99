/*
 * Declares Retrofit GET endpoints for the home screen, including banners, splash, card lists,
 * search and category browsing, each emitting a BaseResp-wrapped result as an RxJava Observable.
 * Two of the methods take a full @Url from the caller instead of a fixed path, and Retrofit still
 * appends their query parameters to that address. Paged calls take size and page.
 */
package com.welrara.douhua.data.api

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.douhua.data.protocol.StringList
import com.welrara.douhua.data.protocol.home.BannerGson
import com.welrara.douhua.data.protocol.home.HomeListGson
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.data.protocol.home.TagChangeGson
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

/**
 * 首页接口
 */
interface HomeApi {

    @GET("home/banner")
    fun getBanner(): Observable<BaseResp<BannerGson>>

    /**
     * Parses into BannerGson, so the splash response is read with the same shape as the banner
     * response.
     */
    @GET("home/splash")
    fun getSplash(): Observable<BaseResp<BannerGson>>

    @GET("home/list")
    fun getList(): Observable<BaseResp<HomeListGson>>

    /**
     * 首页卡片的"更多"地址
     */
    @GET
    fun getNovelData(@Url url: String, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<NovelNormalGson>>

    /**
     * The key and order strings are passed through unchanged as query parameters.
     */
    @GET("novel/search")
    fun searchNovel(@Query("key") key: String, @Query("order") order: String, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<NovelNormalGson>>

    @GET("home/search_hots")
    fun getSearchHots(): Observable<BaseResp<StringList>>

    @GET("category/novels")
    fun getCategoryNovels(@Query("category_id") categoryId: Int, @Query("order") order: String, @Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<NovelNormalGson>>

    /**
     * 标签卡片的"换一换"地址
     */
    @GET
    fun switchTagData(@Url url: String): Observable<BaseResp<TagChangeGson>>
}
