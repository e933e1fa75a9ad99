package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean

interface ChapterView : BaseView {
    fun onGetChaptersResult(list: MutableList<ChapterContentBean>, refresh: Boolean, novel: NovelDetailBean)
}
