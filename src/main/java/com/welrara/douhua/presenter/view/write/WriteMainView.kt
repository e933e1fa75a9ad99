package com.welrara.douhua.presenter.view.write

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.write.MyNovelBean

interface WriteMainView : BaseView {
    fun getNovelListResult(list: MutableList<MyNovelBean>)
}
