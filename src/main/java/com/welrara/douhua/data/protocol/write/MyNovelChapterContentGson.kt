/*
 * Holds a user id, an id and one chapter, which is an empty chapter bean by default.
 */
package com.welrara.douhua.data.protocol.write

data class MyNovelChapterContentGson(
        val user_id: Int = 0,
        val id: Int = 0,
        val chapter: MyNovelChapterBean = MyNovelChapterBean()
)
