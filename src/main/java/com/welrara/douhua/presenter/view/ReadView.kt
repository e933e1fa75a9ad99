/*
 * Callbacks for the reader: the chapter list, chapter content, collection changes, a content error
 * with no details, and a purchase outcome.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.ChapterContentBean

interface ReadView :BaseView {
    fun onGetNovelChaptersResult(list: MutableList<ChapterContentBean>)

    fun onGetNovelContentResult(data: ChapterContentBean, preLoading: Boolean)

    fun onAddNovelCollectResult(success: Boolean)

    fun onCancelNovelCollectResult(success: Boolean)

    fun onGetNovelContentResultError()

    /**
     * A purchase reports a code, an affected count and a message rather than a success flag.
     */
    fun buyNovelResult(code: Int, affected: Int, message: String)
}
