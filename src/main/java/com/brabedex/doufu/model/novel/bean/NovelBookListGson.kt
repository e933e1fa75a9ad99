/*
 * Wraps the book list entries in one field, which has no default.
 */
package com.brabedex.doufu.model.novel.bean

data class NovelBookListGson(
        val list: List<NovelBookListBean>
)
