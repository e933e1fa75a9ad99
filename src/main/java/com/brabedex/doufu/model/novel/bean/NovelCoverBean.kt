/*
 * Holds a cover image URL with its height and width, which default to an empty string and zero.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class NovelCoverBean (
    val imgUrl: String = "",
    val height: Int = 0,
    val width: Int = 0
) : Serializable
