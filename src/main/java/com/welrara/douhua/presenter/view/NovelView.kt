/*
 * One callback handing over a mutable list of novels and a refresh flag.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.NovelBean

interface NovelView : BaseView {
    fun onGetNovelDataResult(list: MutableList<NovelBean>, refresh: Boolean)
}
