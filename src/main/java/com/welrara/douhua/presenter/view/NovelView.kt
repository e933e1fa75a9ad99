package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface NovelView : BaseView {
    fun onGetNovelDataResult(list: MutableList<NovelBean>, refresh: Boolean)
}
