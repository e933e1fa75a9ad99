/*
 * Holds one journal post with id, text content, creation time kept as a string, and tag and image
 * lists.
 */
package com.brabedex.doufu.model.user

import com.brabedex.doufu.bean.TagBean
import com.brabedex.doufu.model.novel.bean.ImageBean

data class JournalBean(
        val id: Int = 0,
        //帖子内容
        val content:String ="",
        //发表时间
        val created_at:String ="",
        //标签
        val tags:List<TagBean> = ArrayList(),

        val images:List<ImageBean> = ArrayList()
)
