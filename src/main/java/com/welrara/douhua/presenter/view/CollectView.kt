/*
 * Callbacks for a collection list and for cancelling one entry.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.NovelCollectBean

interface CollectView : BaseView {
    /**
     * success defaults to true, so a caller may omit it when reporting a loaded list.
     */
    fun onGetNovelCollectListResult(list: List<NovelCollectBean>, refresh: Boolean, success: Boolean = true)
    /**
     * The position is passed back with the outcome of the cancel.
     */
    fun onCancelNovelCollectResult(success: Boolean, position: Int)
}
