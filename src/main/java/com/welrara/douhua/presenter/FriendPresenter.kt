/*
 * Loads the invited-user list page by page for a given url and sonId and passes each page, the
 * total and the refresh flag to the FriendView. page is the next page to request: a refresh resets
 * it to 1, and only a successful response advances it, so a failed load leaves it unchanged. On
 * error the view gets an empty list and a total of 0.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.presenter.view.FriendView
import com.welrara.douhua.service.MeService

import javax.inject.Inject

class FriendPresenter @Inject constructor() : BasePresenter<FriendView>() {

    @Inject
    lateinit var service: MeService

    val size = 20 //每页显示条目个数20

    var page = 1 //页码

    fun getFriendList(url: String, sonId: Int, refresh: Boolean) {
        if (refresh) page = 1
        execute(service.getInviteUserList(url, size, page,sonId), object : BaseSubscriber<ResultListBean<InviteUserBean>>(){
            override fun onNext(t: ResultListBean<InviteUserBean>) {
                super.onNext(t)
                // Advanced only after success; for example, a refresh requests page 1 and leaves
                // page at 2, so the next non-refresh call asks for page 2.
                page++
                mView.onGetFriendList(t.list, t.total, refresh)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetFriendList(mutableListOf(), 0, refresh)
            }
        })
    }
}
