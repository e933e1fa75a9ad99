/*
 * Defines the view callback that receives each page of category results, flagged as either a
 * refresh or an appended page.
 */
package com.brabedex.doufu.presenter.novel

import com.brabedex.doufu.model.novel.bean.NovelCategoryBean
import com.brabedex.doufu.presenter.BaseView

interface INovelCategoryView: BaseView {
    fun getNovelCategoryListResult(isRefresh: Boolean,list: List<NovelCategoryBean>)
}
