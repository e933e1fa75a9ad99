package com.welrara.douhua.event

/**
 * @Description 首页切换tab事件
 */
data class SwitchTabEvent(val dataType: Int)
