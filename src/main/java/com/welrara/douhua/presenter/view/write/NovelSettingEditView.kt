package com.welrara.douhua.presenter.view.write

import com.welrara.base.presenter.view.BaseView

interface NovelSettingEditView : BaseView {
    fun updateNovelDescResult(success: Boolean)
}
