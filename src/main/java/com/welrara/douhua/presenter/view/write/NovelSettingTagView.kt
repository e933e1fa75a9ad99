package com.welrara.douhua.presenter.view.write

import com.welrara.base.presenter.view.BaseView

interface NovelSettingTagView : BaseView {
    fun updateNovelTags(success: Boolean, tags: MutableList<String>)
}
