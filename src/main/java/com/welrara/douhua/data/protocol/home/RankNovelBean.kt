/*
 * Extends NovelBean, calling its no-argument constructor, and adds a ranking category_id and a
 * TagBean category.
 */
package com.welrara.douhua.data.protocol.home

import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.data.protocol.TagBean

data class RankNovelBean(val category_id: Int=0,//排行榜分类，1=阅读，2=收藏
                        val category: TagBean = TagBean()): NovelBean()
