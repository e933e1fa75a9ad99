package com.welrara.douhua.data.protocol

/**
 * 排序选项
 */
data class CategorySortBean(
    val title: String = "",
    var select: Boolean = false,
    val type: Int = 0
)
