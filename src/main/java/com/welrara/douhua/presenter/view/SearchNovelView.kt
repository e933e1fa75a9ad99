/*
 * Callbacks for search: result lists with a refresh flag, plus hot search terms and search
 * history, both as plain strings.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface SearchNovelView : BaseView {
    fun onSearchNovelDataResult(list: List<NovelBean>, refresh: Boolean)

    fun onGetSearchHotsResult(list: List<String>)

    fun onGetSearchHistoryResult(list: List<String>)
}
