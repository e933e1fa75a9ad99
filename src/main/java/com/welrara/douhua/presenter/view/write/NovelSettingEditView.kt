/*
 * Single callback reporting whether updating a novel description succeeded.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView

interface NovelSettingEditView : BaseView {
    fun updateNovelDescResult(success: Boolean)
}
