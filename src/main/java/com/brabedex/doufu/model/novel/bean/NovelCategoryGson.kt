/*
 * Wraps a list of category novels with its total and last values.
 */
package com.brabedex.doufu.model.novel.bean

data class NovelCategoryGson(
        val total: Int = 0,
        val last: Int = 0,
        val list:MutableList<NovelCategoryBean> = mutableListOf())
