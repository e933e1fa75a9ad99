package com.welrara.douhua.event.read

/**
 * @Description 首行缩进切换事件
 */
data class ReadHeadIndentEvent(val indentType: Int)
