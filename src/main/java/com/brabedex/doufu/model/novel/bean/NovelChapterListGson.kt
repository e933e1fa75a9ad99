/*
 * Holds a list of NovelChapterBean items as one object with a single field.
 */
package com.brabedex.doufu.model.novel.bean

data class NovelChapterListGson(
    val list: List<NovelChapterBean>
) {
}
