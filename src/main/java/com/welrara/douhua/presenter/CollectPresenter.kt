/*
 * Pages through the user's saved novels, and removes novels from that list, for a CollectView. One
 * page counter is shared by all loads; it is reset by refresh and advanced only after a success.
 * Removal passes the list position back, so the view can update that row.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.NovelCollectBean
import com.welrara.douhua.presenter.view.CollectView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class CollectPresenter @Inject constructor() : BasePresenter<CollectView>() {

    @Inject
    lateinit var service: NovelService

    val size = 20
    /**
     * The next page to request; 20 items are loaded per page.
     */
    var page = 1

    fun getNovelCollectList(refresh: Boolean) {
        if (refresh) page = 1
        execute(service.getNovelCollectList(size, page), object : BaseSubscriber<ResultListBean<NovelCollectBean>>() {
            override fun onNext(t: ResultListBean<NovelCollectBean>) {
                super.onNext(t)
                page++
                mView.onGetNovelCollectListResult(t.list, refresh)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Error results use a third false argument that the success call leaves out.
                mView.onGetNovelCollectListResult(mutableListOf(), refresh, false)
            }
        })
    }


    /**
     * The position is not sent to the server; it only comes back to the view with the result.
     */
    fun cancelNovelCollect(id: Int, position: Int) {
        execute(service.cancelNovelCollect(id), object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // Counts as removed only when the server reports at least one affected row.
                mView.onCancelNovelCollectResult(t.affected > 0, position)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onCancelNovelCollectResult(false, position)
            }
        })
    }
}
