/*
 * Drives the home screen: fetches the banner and the card list from HomeService, writes each fresh
 * response to a disk cache file, and can replay either cached file to the HomeView. getList stores
 * the returned cards in list, resets page and picks moreUrl from the MORE_CARD entry. getMoreNovel
 * then uses moreUrl and page to fetch further novels, appends them into the MORE_CARD entries of
 * that same list and hands the whole list back. getList therefore has to succeed before
 * getMoreNovel, or moreUrl stays empty and list has no card to append to.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.utils.CacheUtils
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.douhua.R
import com.welrara.douhua.constant.HOME_BANNER_DISK_CACHE_PATH
import com.welrara.douhua.constant.HOME_LIST_DISK_CACHE_PATH
import com.welrara.douhua.constant.MORE_CARD
import com.welrara.douhua.data.protocol.home.BannerGson
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.data.protocol.home.HomeListGson
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.presenter.view.HomeView
import com.welrara.douhua.service.HomeService
import com.google.gson.Gson

import java.io.File

import javax.inject.Inject

import org.json.JSONException

import rx.Observable

class HomePresenter @Inject constructor() : BasePresenter<HomeView>() {

    @Inject
    lateinit var homeService: HomeService

    /**
     * Starts at 0, and getList also resets it to 0, so paging here is zero-based, unlike the other
     * presenters that start at 1.
     */
    var page: Int = 0

    /**
     * Empty until getList finds a MORE_CARD entry; getListFromDisk does not set it.
     */
    var moreUrl: String = ""

    val size = 20 //每页显示条目个数20

    //list集合
    var list: MutableList<HomeListBean<*>> = mutableListOf()

    fun getBanner() {
        // Without network this returns quietly, with no toast and no view callback.
        if (!checkNetwork()) return
        execute(homeService.getBanner().map {
            //写入缓存
            try {
                // Cache write errors are caught and printed so the network result still reaches
                // the subscriber.
                CacheUtils.saveJsonDataToCache(Gson().toJson(it),
                        File(HOME_BANNER_DISK_CACHE_PATH))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it
        }, object : BaseSubscriber<BannerGson>() {
            override fun onNext(t: BannerGson) {
                super.onNext(t)
                mView.onGetBannerResult(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    //获取缓存中的banner
    fun getBannerFromDisk() {
        execute(Observable.unsafeCreate<BannerGson> { subscriber ->
            var bannerGson: BannerGson? = null
            try {
                // Reads the file written by getBanner; only JSONException is caught here.
                bannerGson = GsonUtils.parseJsonWithGson(CacheUtils.readJsonDataFromCache(File(HOME_BANNER_DISK_CACHE_PATH)).toString(), BannerGson::class.java)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            subscriber.onNext(bannerGson)
        }, object : BaseSubscriber<BannerGson>() {
            override fun onNext(t: BannerGson) {
                super.onNext(t)
                mView.onGetBannerResult(t.list)
            }
        })
    }
    //获取更多小说
    fun getMoreNovel() {
        // Offline: shows a toast and reports the error to the view without sending a request.
        if (!checkNetwork()) {
            appToast(context.getString(R.string.network_error))
            mView.onGetMoreListError()
            return
        }
        execute(homeService.getMoreNovel(moreUrl,size,page), object : BaseSubscriber<NovelNormalGson>() {
            override fun onNext(t: NovelNormalGson) {
                super.onNext(t)
                // New novels go into every MORE_CARD entry of the shared list, and the view
                // receives the whole list rather than only the new page.
                for (bean in list) {
                    if (bean.type == MORE_CARD) {
                        // bean is HomeListBean<*>, whose element type is unknown, so the new items
                        // must be cast to Collection<Nothing> before addAll compiles.
                        @Suppress("UNCHECKED_CAST")
                        bean.list.addAll(t.list as Collection<Nothing>)
                    }
                }
                // Moves on only after success; a failed call asks for the same page next time.
                page++
                mView.onGetMoreList(list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetMoreListError()
            }
        })
    }

    //获取list集合
    fun getList() {
        if (!checkNetwork()) {
            appToast(context.getString(R.string.network_error))
            mView.onGetListError()
            return
        }
        execute(homeService.getList().map {
            //写入缓存
            try {
                CacheUtils.saveJsonDataToCache(Gson().toJson(it),
                        File(HOME_LIST_DISK_CACHE_PATH))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it
        }, object : BaseSubscriber<HomeListGson>() {
            override fun onNext(t: HomeListGson) {
                super.onNext(t)
                // Replaces the shared list and restarts paging, so the first getMoreNovel after a
                // reload requests page 0 again.
                list = t.list
                page = 0
                for (bean in list) {
                    // If several entries are MORE_CARD the last one's more_url wins; if none is,
                    // moreUrl keeps its earlier value.
                    if (bean.type == MORE_CARD)
                        moreUrl = bean.more_url
                }
                mView.onGetList(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetListError()
            }
        })
    }

    //获取缓存中的list
    fun getListFromDisk() {
        execute(Observable.unsafeCreate<HomeListGson> { subscriber ->
            var listGson: HomeListGson? = null
            try {
                // Reads the file written by getList; only JSONException is caught here.
                listGson = GsonUtils.parseJsonWithGson(CacheUtils.readJsonDataFromCache(File(HOME_LIST_DISK_CACHE_PATH)).toString(), HomeListGson::class.java)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            subscriber.onNext(listGson)
        }, object : BaseSubscriber<HomeListGson>() {
            override fun onNext(t: HomeListGson) {
                super.onNext(t)
                // Only the view is updated; list, page and moreUrl keep their current values.
                mView.onGetList(t.list)
            }
        })
    }
}
