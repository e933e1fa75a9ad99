/*
 * Defines the callbacks that push novel details, share ranking, book lists, recommendations and
 * interaction results to the details screen.
 */
package com.brabedex.doufu.presenter.novel

import com.brabedex.doufu.model.novel.bean.NovelBookListBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.model.novel.bean.NovelShareRankGson
import com.brabedex.doufu.presenter.BaseView

interface INovelDetailsView : BaseView {
    fun fillNovelDetail(bean: NovelDetailBean)
    fun fillNovelShareRank(bean:NovelShareRankGson)
    fun fillNovelBookList(list: List<NovelBookListBean>)
    /**
     * BuyFullBookSubscriber calls this when the book is already bought, and BuyTheBookSubscriber
     * calls it after a successful purchase.
     */
    fun buyFullBook()
    fun collectNovel(collect:Boolean,collectTimes:Int)
    fun praiseComment(position:Int,removePraise:Boolean,success:Boolean)
    fun attentionUser(unAttention:Boolean,success:Boolean)
    fun fillRecommendByAuthor(list:List<NovelRecommendBean>,canNext:Boolean)
    fun fillRecommendByNovel(list:List<NovelRecommendBean>,canNext:Boolean)
    fun showErrorView(error: String)
}
