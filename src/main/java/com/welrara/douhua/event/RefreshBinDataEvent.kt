package com.welrara.douhua.event

/**
 * 通知更新回收站数据
 */
class RefreshBinDataEvent
