/*
 * Wraps a NovelDetailBean topic with an integer has_permissions value, both defaulted.
 */
package com.brabedex.doufu.model.novel.gson

import com.brabedex.doufu.model.novel.bean.NovelDetailBean

data class NovelDetailGson(var topic: NovelDetailBean = NovelDetailBean(),
                           var has_permissions: Int = 0
)
