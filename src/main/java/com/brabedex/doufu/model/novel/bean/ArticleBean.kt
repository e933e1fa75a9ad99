/*
 * Serializable title-and-id record; omitted fields default to empty and zero.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class ArticleBean(
        val origin_title: String = "",
        val id: Int = 0
) : Serializable
