package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface CategoryView : BaseView {
    fun onGetCategoryNovelList(list: MutableList<NovelBean>, refresh: Boolean, total: Int)
    fun onGetCategoryNovelListError()
}
