package com.welrara.douhua.data.protocol

import java.io.Serializable
import java.util.ArrayList

/**
 * 分类组
 */
data class CategoryGroupBean(
    val id: Int = 0,
    val name: String = "",
    var select: Boolean = false,
    val subCategorys: List<CategoryBean> = ArrayList()
) : Serializable
