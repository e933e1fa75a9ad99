/*
 * Defines the view for a story details screen. It covers detail data, follow results, error
 * display, comment sending, paged comment lists and comment praise results.
 */
package com.brabedex.doufu.presenter.novel

import com.brabedex.doufu.model.novel.bean.NovelCommentBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.presenter.BaseView

interface IStoryDetailsView: BaseView {
    fun fillNovelDetail(bean: NovelDetailBean)
    fun attentionUser(unAttention:Boolean, success:Boolean)
    fun showErrorView(error: String)
    fun sendComment(add:Boolean)
    fun getCommentList(isRefresh: Boolean, list: List<NovelCommentBean>)
    fun praiseComment(position:Int, removePraise:Boolean, success:Boolean)
}
