/*
 * Wraps the home-screen endpoints of HomeApi, handing each request back to the caller as an
 * Observable. Every method asks RetrofitFactory's shared instance for a fresh HomeApi proxy on
 * each call and returns that proxy's Observable as-is. No caching, mapping, threading or error
 * handling is added, so subscribers must supply those. The class holds no fields, so any injected
 * instance behaves the same.
 */
package com.welrara.douhua.data.repository

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.base.net.retrofit.RetrofitFactory
import com.welrara.douhua.data.api.HomeApi
import com.welrara.douhua.data.protocol.StringList
import com.welrara.douhua.data.protocol.home.BannerGson
import com.welrara.douhua.data.protocol.home.HomeListGson
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import javax.inject.Inject
import rx.Observable

/**
 *  @文件名:   HomeRepository
 *  @描述：    首页接口
 */
class HomeRepository @Inject constructor(){
    fun getBanner(): Observable<BaseResp<BannerGson>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getBanner()
    }

    fun getSplash(): Observable<BaseResp<BannerGson>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getSplash()
    }

    fun getList(): Observable<BaseResp<HomeListGson>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getList()
    }

    /**
     * The endpoint path comes from the caller in url rather than being fixed in HomeApi, so one
     * method serves several novel lists. size and page are forwarded in that order.
     */
    fun getMoreNovel(url:String,size:Int,page:Int): Observable<BaseResp<NovelNormalGson>>{
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getNovelData(url,size,page)
    }

    fun searchNovel(key:String,order:String,size:Int,page:Int): Observable<BaseResp<NovelNormalGson>>{
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .searchNovel(key,order,size,page)
    }

    fun getSearchHots(): Observable<BaseResp<StringList>>{
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getSearchHots()
    }

    fun getCategoryNovels(categoryId:Int,order:String,size:Int,page:Int): Observable<BaseResp<NovelNormalGson>>{
        return RetrofitFactory.getInstance().create(HomeApi::class.java)
            .getCategoryNovels(categoryId, order,size,page)
    }

}
