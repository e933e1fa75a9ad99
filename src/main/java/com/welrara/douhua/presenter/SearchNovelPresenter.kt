/*
 * Runs keyword searches with paging and a sort choice, fetches hot search terms, and keeps a
 * search history that is capped and ordered most recent first. A refresh search puts the keyword
 * into history before the request is sent. History is read from and written to preferences only
 * when getSearchHistory and saveSearchHistory are called, so changes made in between stay in
 * memory until saved. Every result, including an error as an empty list, reaches SearchNovelView.
 */
package com.welrara.douhua.presenter

import com.alibaba.fastjson.JSON
import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.data.protocol.StringList
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.presenter.view.SearchNovelView
import com.welrara.douhua.service.HomeService
import javax.inject.Inject

class SearchNovelPresenter @Inject constructor() :BasePresenter<SearchNovelView>(){

    companion object {
        const val SP_KEY_SEARCH_HISTORY = "sp_key_search_history"
        /**
         * Largest number of history entries; addSearchHistoryItem drops the last entry to stay
         * within it.
         */
        const val HISTORY_COUNT = 50

        // 搜索类型
        const val ORDER_TYPE_NORMAL = 1
        const val ORDER_TYPE_HOT = 2
        const val ORDER_TYPE_TIME = 3
    }

    @Inject
    lateinit var service: HomeService


    private val size = 20
    private var page = 1
    /**
     * Sort choice, matched against the ORDER_TYPE constants by getOrder; any other value gets the
     * same order string as ORDER_TYPE_NORMAL.
     */
    var type = 1
    var key = ""
    // 搜索历史记录
    private var historyList = mutableListOf<String>()

    /**
     * 搜索
     */
    fun searchNovelData(refresh:Boolean) {
        // An empty keyword stops here, before any history change or request; a keyword of only
        // spaces is not empty and goes through.
        if (key.isEmpty()) {
            appToast("请输入关键词")
            return
        }
        if (refresh) {
            page = 1
            // 添加到历史记录并刷新
            addSearchHistoryItem(key)
        }
        service.searchNovel(key,getOrder(),size,page)
            .execute(object : BaseSubscriber<NovelNormalGson>() {
                override fun onNext(t: NovelNormalGson) {
                    super.onNext(t)
                    if (refresh) {
                        // A refresh requested page 1, so the next load must ask for page 2
                        // whatever page was held before.
                        page = 2
                    }else{
                        page ++
                    }
                    mView.onSearchNovelDataResult(t.list,refresh)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // 出错时返回空列表
                    mView.onSearchNovelDataResult(ArrayList(),refresh)
                }
            })
    }


    /**
     * 获取热门搜索
     */
    fun getSearchHots() {
        service.getSearchHots()
            .execute(object : BaseSubscriber<StringList>() {
                override fun onNext(t: StringList) {
                    super.onNext(t)
                    mView.onGetSearchHotsResult(t.list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.onGetSearchHotsResult(ArrayList())
                }
            })
    }


    /**
     * 增加搜索历史
     */
    private fun addSearchHistoryItem(item:String) {
        // Removing first moves a repeated keyword to the front instead of storing it twice.
        // Example: with 50 entries and a new keyword, the last entry is dropped and the new one
        // goes to index 0, leaving 50.
        removeSearchHistoryItem(item)
        if (historyList.size >= HISTORY_COUNT) {
            historyList.removeAt(historyList.size-1)
        }
        historyList.add(0, item)
        mView.onGetSearchHistoryResult(historyList)
    }

    private fun removeSearchHistoryItem(item:String) {
        if (historyList.contains(item)) {
            historyList.remove(item)
        }
    }


    /**
     * 清空
     */
    fun cleanSearchHistory() {
        historyList.clear()
        mView.onGetSearchHistoryResult(historyList)
    }

    /**
     * 保存历史记录
     */
    fun saveSearchHistory() {
        AppPrefsUtils.putDataList(SP_KEY_SEARCH_HISTORY,historyList)
    }

    /**
     * 获取历史记录
     */
    fun getSearchHistory() {
        val data = AppPrefsUtils.getString(SP_KEY_SEARCH_HISTORY)
        // The stored value is parsed as a JSON array of strings; an empty stored value yields an
        // empty history instead of being parsed.
        val list: List<String> = if (data.isNotEmpty()){
            JSON.parseArray(data,String::class.java)
        } else {
            emptyList()
        }
        // Replaces the in-memory list with a new mutable copy, so entries added but not saved
        // before this call are dropped.
        historyList = list.toMutableList()
        mView.onGetSearchHistoryResult(historyList)
    }

    private fun getOrder():String {
        return when(type) {
            ORDER_TYPE_NORMAL -> ""
            ORDER_TYPE_HOT -> "collect"
            ORDER_TYPE_TIME -> "update"
            else -> ""
        }
    }
}
