package com.welrara.douhua.data.protocol

/**
 * 字符串列表项
 */
data class StringList(
    val list: List<String>
)
