package com.welrara.douhua.data.protocol

/**
 * 影响行数
 */
data class ResultIntBean(val affected: Int = 0)
