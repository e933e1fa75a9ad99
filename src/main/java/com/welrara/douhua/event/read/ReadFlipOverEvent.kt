package com.welrara.douhua.event.read

/**
 * @Description 翻页方式切换事件
 */
data class ReadFlipOverEvent(val type:Int)
