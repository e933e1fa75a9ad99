/*
 * Callbacks for a list of MyNovelChapterBean entries: loading it with a refresh flag, and deleting
 * or recovering an entry, both reported with a position.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean

interface ChapterListView : BaseView {
    fun getChapterListResult(success: Boolean, chapters: MutableList<MyNovelChapterBean>, isRefresh: Boolean)
    fun deleteResult(success: Boolean, position: Int)
    fun recoverBinResult(success: Boolean, position: Int)
}
