/*
 * Holds one novel in a category list, with its tags and cover images.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.TagBean

/**
 * Every field defaults to empty or zero.
 */
data class NovelCategoryBean(

        val id: Int = 0,

        val title: String = "",

        val des: String = "",

        val is_vip: Int = 0,

        val recommend_text:String = "",

        val author: String = "",

        val tags: MutableList<TagBean> = mutableListOf(),

        val images:MutableList<CoverBean> = mutableListOf()
)
