package com.welrara.douhua.event

/**
 * 通知更新草稿数据
 */
class RefreshDraftDataEvent
