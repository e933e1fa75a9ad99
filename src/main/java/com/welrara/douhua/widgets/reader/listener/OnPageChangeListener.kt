package com.welrara.douhua.widgets.reader.listener

/**
 * 阅读页翻页监听
 */
interface OnPageChangeListener {

    /**
     * 章节切换
     */
    fun onChapterChange(pos: Int, oldPos: Int)

    /**
     * 章节内翻页
     */
    fun onPageChange(pos: Int, oldPos: Int, pageSize: Int)

    /**
     * 当前章节的页数变化(重新分页后)
     */
    fun onPageCountChange(count: Int)
}
