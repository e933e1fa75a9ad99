/*
 * Loads the user profile, the wallet and the banner list for the MeView. getInfo and getWalletInfo
 * run in sequence: the wallet request starts only after the profile arrives. Each error path still
 * calls the view, passing a default-constructed UserBean or WalletBean or an empty banner list.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import com.welrara.douhua.presenter.view.MeView
import com.welrara.douhua.service.MeService

import javax.inject.Inject

class MePresenter @Inject constructor() : BasePresenter<MeView>() {

    @Inject
    lateinit var meService: MeService

    fun getInfo(){
        execute(meService.getInfo(), object : BaseSubscriber<UserBean>(){
            override fun onNext(t: UserBean) {
                super.onNext(t)
                mView.onGetInfoResult(t)
                // The wallet is requested only after a successful profile load; if getInfo fails,
                // getWalletInfo is not called from here.
                getWalletInfo()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failure hands the view a default-constructed UserBean instead of skipping the
                // callback.
                mView.onGetInfoResult(UserBean())
            }
        })
    }
    fun getWalletInfo(){
        execute(meService.getWalletInfo(), object : BaseSubscriber<WalletBean>(){
            override fun onNext(t: WalletBean) {
                super.onNext(t)
                mView.onGetWalletInfoResult(t)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failure hands the view a default-constructed WalletBean instead of skipping
                // the callback.
                mView.onGetWalletInfoResult(WalletBean())
            }
        })
    }
    fun getBanner(){
        execute(meService.getBanner(), object : BaseSubscriber<ResultListBean<UserBannerBean>>(){
            override fun onNext(t: ResultListBean<UserBannerBean>) {
                super.onNext(t)
                mView.onGetBannerResult(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failure hands the view an empty list, just as it would for a reply with no
                // banners.
                mView.onGetBannerResult(mutableListOf())
            }
        })
    }
}
