/*
 * Holds a single cover image URL, defaulting to an empty string.
 */
package com.brabedex.doufu.model.novel.bean

data class CoverBean(
        val imgUrl: String = ""
)
