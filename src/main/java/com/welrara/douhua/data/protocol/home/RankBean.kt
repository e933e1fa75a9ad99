/*
 * A titled, mutable list of RankNovelBean entries, empty by default.
 */
package com.welrara.douhua.data.protocol.home

data class RankBean(val title:String="",
                    val list: MutableList<RankNovelBean> = mutableListOf())
