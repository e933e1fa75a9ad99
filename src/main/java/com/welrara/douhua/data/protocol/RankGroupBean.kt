package com.welrara.douhua.data.protocol

import java.io.Serializable
import java.util.ArrayList

/**
 * 排行榜组
 */
data class RankGroupBean(
    val title: String = "",
    val list: List<RankBean> = ArrayList(),
    var select: Boolean = false
) : Serializable
