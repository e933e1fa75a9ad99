package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface SearchNovelView : BaseView {
    fun onSearchNovelDataResult(list: MutableList<NovelBean>, refresh: Boolean)

    fun onGetSearchHotsResult(list: MutableList<String>)

    fun onGetSearchHistoryResult(list: List<String>)
}
