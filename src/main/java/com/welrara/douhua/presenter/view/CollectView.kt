package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.novel.NovelCollectBean

interface CollectView : BaseView {
    fun onGetNovelCollectListResult(list: MutableList<NovelCollectBean>, refresh: Boolean)
    fun onCancelNovelCollectResult(success: Boolean, position: Int)
}
