package com.welrara.douhua.event.read

/**
 * @Description 阅读行距调节事件
 */
data class ReadIntervalEvent(val intervalSize: Int)
