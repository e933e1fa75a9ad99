/*
 * Describes one category group (its link, title, type, count and sub-tag names) and is
 * Java-serializable.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class NovelCategoryGroupBean(

        val url: String = "",

        val title: String = "",

        val type: Int = 0,

        val num: Int = 0,

        val sub_tags:MutableList<String> = mutableListOf()) : Serializable
