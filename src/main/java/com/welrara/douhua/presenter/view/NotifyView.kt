/*
 * One callback delivering a list of notifications with a refresh flag.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.me.NotifyBean

interface NotifyView: BaseView {
    fun onGetNotifyListResult(list: List<NotifyBean>, refresh: Boolean)
}
