/*
 * Single callback delivering a list of MyNovelBean items, with no failure callback.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.write.MyNovelBean

interface WriteMainView : BaseView {
    fun getNovelListResult(list: List<MyNovelBean>)
}
