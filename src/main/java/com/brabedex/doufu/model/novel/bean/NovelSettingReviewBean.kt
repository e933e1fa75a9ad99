/*
 * Holds a review's new_val, status and tags, which default to empty, zero and an empty list.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.TagsBean

data class NovelSettingReviewBean(
        val new_val: String = "",
        val status: Int = 0,
        val tags: MutableList<TagsBean> = mutableListOf()
)
