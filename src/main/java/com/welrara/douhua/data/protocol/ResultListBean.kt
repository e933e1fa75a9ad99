package com.welrara.douhua.data.protocol

import java.util.ArrayList

/**
 * 结果列表
 */
data class ResultListBean<T>(
    val size: Int = 0,
    val page: Int = 0,
    val total: Int = 0,
    val list: MutableList<T> = ArrayList()
)
