/*
 * Single callback reporting whether a novel update succeeded.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView

interface CreateNovelStepThreeView : BaseView {
    fun updateNovelResult(success: Boolean)

}
