/*
 * Loads notifications page by page for the NotifyView, passing each page and the refresh flag
 * along. page is the next page to request: a refresh resets it to 1, and only a successful
 * response advances it. On error the view gets an empty list.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.presenter.view.NotifyView
import com.welrara.douhua.service.MeService

import javax.inject.Inject

class NotifyPresenter @Inject constructor() : BasePresenter<NotifyView>() {

    @Inject
    lateinit var service: MeService

    val size = 20 //每页显示条目个数20

    var page = 1 //页码

    fun getNotifyList(refresh: Boolean) {
        if (refresh) page = 1
        execute(service.getNotifyList(size, page), object : BaseSubscriber<ResultListBean<NotifyBean>>() {
            override fun onNext(t: ResultListBean<NotifyBean>) {
                super.onNext(t)
                // For example, a refresh fetches page 1 and leaves page at 2 for the next
                // load-more call.
                page++
                mView.onGetNotifyListResult(t.list, refresh)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetNotifyListResult(mutableListOf(), refresh)
            }
        })
    }
}
