/*
 * Single callback reporting a tag update's success along with the tag list.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView

interface NovelSettingTagView : BaseView {
    fun updateNovelTags(success: Boolean, tags: List<String>)
}
