/*
 * Callbacks for the home screen: banners, plus a first and a further list load, each list load
 * paired with its own error callback. HomeListBean<*> lets entries with different type arguments
 * share one list.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.home.BannerBean
import com.welrara.douhua.data.protocol.home.HomeListBean

interface HomeView : BaseView {
    fun onGetBannerResult(result: List<BannerBean>)
    fun onGetList(result: List<HomeListBean<*>>)
    fun onGetListError()
    fun onGetMoreList(result: List<HomeListBean<*>>)
    fun onGetMoreListError()
}
