/*
 * Wraps the list of category groups in one response object.
 */
package com.brabedex.doufu.model.novel.bean

data class NovelCategoryGroupGson (

        val list :MutableList<NovelCategoryGroupBean> = mutableListOf()
)
