package com.welrara.douhua.event.read

/**
 * @Description 音量键翻页打开关闭事件
 */
data class ReadVolumeKeyEvent(val isOpen:Boolean)
