/*
 * Pages through the novels of each category for a CategoryView, sorted by a chosen order. The
 * pages map keeps the next page number for each category id. It is only advanced after a
 * successful load, so a failed request is retried on the same page.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.presenter.view.CategoryView
import com.welrara.douhua.service.HomeService

import javax.inject.Inject

class CategoryPresenter @Inject constructor() : BasePresenter<CategoryView>() {

    @Inject
    lateinit var service: HomeService

    val size = 20

    /**
     * Read by getOrder on each request, so a change applies to the next load.
     */
    var sortType = 1 //排序方式：1-默认  2-collect  3-update  4-hits

    // 每个分类下一次要请求的页码
    val pages = mutableMapOf<Int, Int>()


    /**
     * The page comes from the map unless refresh is set, which drops the entry and starts at 1.
     * Example: first load asks for page 1 and stores 2, and the next non-refresh load asks for 2.
     */
    fun getCategoryNovelList(categoryId: Int, refresh: Boolean) {

        var page = 1

        if (pages.containsKey(categoryId)) {
            if (refresh) {
                pages.remove(categoryId)
            } else {
                page = pages[categoryId]!!
            }
        }

        execute(service.getCategoryNovels(categoryId, getOrder(), size, page), object : BaseSubscriber<NovelNormalGson>() {
            override fun onNext(t: NovelNormalGson) {
                super.onNext(t)
                pages[categoryId] = page + 1
                mView.onGetCategoryNovelList(t.list, refresh, t.total)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetCategoryNovelListError()
            }
        })
    }

    /**
     * Values 1 and any unknown value both give an empty string.
     */
    private fun getOrder(): String {
        return when (sortType) {
            1 -> ""
            2 -> "collect"
            3 -> "update"
            4 -> "hits"
            else -> ""
        }
    }

    /**
     * Clears every category, so each one starts again at page 1.
     */
    fun clearCache() {
        pages.clear()
    }

}
