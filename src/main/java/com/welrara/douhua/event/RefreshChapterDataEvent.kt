package com.welrara.douhua.event

/**
 * 通知更新章节数据
 */
class RefreshChapterDataEvent
