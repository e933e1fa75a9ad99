/*
 * Holds the reader's chapter list. initData loads the table of contents, setData puts a chapter in
 * place once its text is loaded, and getData reads a chapter by index.
 */
package com.welrara.douhua.ui.adapter

import com.welrara.douhua.data.protocol.novel.ChapterContentBean

/**
 * 阅读页(PageView)的章节数据：目录中的全部章节，正文加载后逐章填入
 */
class ReadAdapter {

    private val sections: MutableList<ChapterContentBean> = mutableListOf()

    /**
     * 目录
     */
    fun initData(list: List<ChapterContentBean>) {
        sections.clear()
        sections.addAll(list)
    }

    /**
     * 填入第index章的正文
     */
    fun setData(index: Int, data: ChapterContentBean) {
        // Out-of-range indexes are ignored, so setData never grows the list.
        if (index >= 0 && index < sections.size) {
            sections[index] = data
        }
    }

    fun getData(index: Int): ChapterContentBean? {
        // An out-of-range index returns null instead of throwing.
        return sections.getOrNull(index)
    }

    fun getSectionCount(): Int {
        return sections.size
    }
}
