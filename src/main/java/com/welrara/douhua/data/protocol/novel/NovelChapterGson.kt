/*
 * Holds a paged list of a novel's chapters plus the novel's details; every field has a default.
 */
package com.welrara.douhua.data.protocol.novel

data class NovelChapterGson(
    val novel_id: Int = 0,
    val page: Int = 0,
    val size: Int = 0,
    val order: Int = 0,
    val total: Int = 0,
    val list: MutableList<ChapterContentBean> = arrayListOf(),
    val novelInfo: NovelDetailBean = NovelDetailBean()
)
