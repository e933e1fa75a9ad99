package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.home.BannerBean
import com.welrara.douhua.data.protocol.home.HomeListBean

interface HomeView : BaseView {
    fun onGetBannerResult(result: MutableList<BannerBean>)
    fun onGetList(result: MutableList<HomeListBean<*>>)
    fun onGetListError()
    fun onGetMoreList(result: MutableList<HomeListBean<*>>)
    fun onGetMoreListError()
}
