/*
 * Immutable holder of five strings, each defaulting to empty text.
 */
package com.brabedex.doufu.model.user

data class ShareBean(
    val recommend_text: String = "",
    val description: String = "",
    val title: String = "",
    val cover: String = "",
    val url: String = ""
)
