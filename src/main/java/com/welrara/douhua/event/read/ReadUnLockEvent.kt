package com.welrara.douhua.event.read

/**
 * @Description 旋转锁定事件
 */
data class ReadUnLockEvent(val isOpen: Boolean)
