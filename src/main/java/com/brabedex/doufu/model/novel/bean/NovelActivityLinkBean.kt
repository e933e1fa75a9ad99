/*
 * Serializable title, description and URL for a link, each defaulting to empty.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class NovelActivityLinkBean(
        val title: String = "",
        val desc: String = "",
        val url: String = ""
) : Serializable
