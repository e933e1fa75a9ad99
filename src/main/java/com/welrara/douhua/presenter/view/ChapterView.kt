/*
 * Single callback delivering a list of chapters together with a NovelDetailBean and a refresh
 * flag.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean

interface ChapterView : BaseView {
    fun onGetChaptersResult(list: List<ChapterContentBean>, refresh: Boolean, novel: NovelDetailBean)
}
