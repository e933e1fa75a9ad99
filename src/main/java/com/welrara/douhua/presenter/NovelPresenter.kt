/*
 * Pages through novels from a caller-supplied url via HomeService, 20 per request, and passes each
 * page to NovelView along with the refresh flag. page holds the next page to fetch and only
 * advances after a successful response.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.presenter.view.NovelView
import com.welrara.douhua.service.HomeService

import javax.inject.Inject

class NovelPresenter @Inject constructor() : BasePresenter<NovelView>(){

    @Inject
    lateinit var service: HomeService

    val size: Int = 20

    var page: Int = 1

    /**
     * 更多小说数据
     */
    fun getNovelData(url: String, refresh: Boolean){
        if(refresh){
            page = 1
        }

        execute(service.getMoreNovel(url, size, page), object : BaseSubscriber<NovelNormalGson>(){
            override fun onNext(t: NovelNormalGson) {
                super.onNext(t)

                // A refresh that loaded page 1 sets page to 2, while a load-more that loaded page
                // 3 sets it to 4.
                if(refresh){
                    page = 2
                }else{
                    page++
                }

                mView.onGetNovelDataResult(t.list, refresh)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // page is left unchanged here, so the next call asks for the same page again.
                mView.onGetNovelDataResult(arrayListOf(), refresh)
            }
        })
    }

}
