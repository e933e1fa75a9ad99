package com.welrara.douhua.data.protocol

/**
 * 是否有数据受影响
 */
data class ResultBooleanBean(val affected: Boolean = false)
