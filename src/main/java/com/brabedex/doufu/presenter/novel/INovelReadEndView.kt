/*
 * Defines the view for the end-of-novel screen. It receives book details, author recommendations
 * with a more-pages flag, novel recommendations, and collect and praise results.
 */
package com.brabedex.doufu.presenter.novel

import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.presenter.BaseView

interface INovelReadEndView: BaseView {
    fun fillNovelDetail(bean: NovelDetailBean)
    fun fillRecommendByAuthor(list:List<NovelRecommendBean>, canNext:Boolean)
    fun fillRecommendByNovel(list:List<NovelRecommendBean>)
    fun collectNovel(collect:Boolean, collectTimes:Int)
    fun praiseComment(position:Int, removePraise:Boolean, success:Boolean)
}
