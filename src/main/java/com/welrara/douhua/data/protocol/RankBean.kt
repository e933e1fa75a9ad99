package com.welrara.douhua.data.protocol

import java.io.Serializable

/**
 * 排行榜项
 */
data class RankBean(
    val title: String = "",
    val url: String = ""
) : Serializable
