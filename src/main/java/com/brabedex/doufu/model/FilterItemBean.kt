package com.brabedex.doufu.model

/**
 * 分类筛选
 */
data class FilterItemBean(var name: String = "",
                          var select: Boolean = false)
