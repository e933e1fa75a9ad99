/*
 * Callbacks that hand over a page of novels with a refresh flag and a total count, or report a
 * failure carrying no details.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface CategoryView : BaseView {
    fun onGetCategoryNovelList(list: List<NovelBean>, refresh: Boolean, total: Int)
    fun onGetCategoryNovelListError()
}
