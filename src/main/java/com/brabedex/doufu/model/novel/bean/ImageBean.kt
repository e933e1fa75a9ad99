/*
 * Serializable, mutable image width, height and URL; every field has no default.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class ImageBean(
        var width: Int,
        var height: Int,
        var url: String
) : Serializable
