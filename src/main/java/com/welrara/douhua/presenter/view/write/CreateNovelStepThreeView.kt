package com.welrara.douhua.presenter.view.write

import com.welrara.base.presenter.view.BaseView

interface CreateNovelStepThreeView : BaseView {
    fun updateNovelResult(success: Boolean)

}
