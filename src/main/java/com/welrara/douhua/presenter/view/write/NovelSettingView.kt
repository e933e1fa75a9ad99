/*
 * Callbacks for a novel's settings: title, state, cover and recommend text updates each return a
 * success flag with the value involved, while deletion returns only a flag.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView

interface NovelSettingView : BaseView {
    fun updateNovelTitle(success: Boolean, title: String)
    fun updateNovelState(success: Boolean, finished: Int)
    fun updateNovelCoverResult(success: Boolean, cover: String)
    fun updateNovelRecommendText(success: Boolean, recommendText: String)
    fun deleteNovelResult(success: Boolean)
}
