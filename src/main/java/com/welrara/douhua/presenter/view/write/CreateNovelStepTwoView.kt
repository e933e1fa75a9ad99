/*
 * Single callback delivering the id of a created novel; there is no separate failure callback.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView

interface CreateNovelStepTwoView : BaseView {
    fun createNovelResult(novelId: Int)
}
