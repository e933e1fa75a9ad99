package com.welrara.douhua.data.protocol

import java.io.Serializable

/**
 * 分类项
 */
data class CategoryBean(
    val id: Int = 0,
    val name: String = "",
    val parent_id: Int = 0,
    var select: Boolean = false
) : Serializable
