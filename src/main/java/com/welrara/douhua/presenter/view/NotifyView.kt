package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.me.NotifyBean

interface NotifyView: BaseView {
    fun onGetNotifyListResult(list: MutableList<NotifyBean>, refresh: Boolean)
}
