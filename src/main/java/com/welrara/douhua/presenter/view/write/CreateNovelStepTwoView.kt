package com.welrara.douhua.presenter.view.write

import com.welrara.base.presenter.view.BaseView

interface CreateNovelStepTwoView : BaseView {
    fun createNovelResult(novelId: Int)
}
