/*
 * Event carrying a MyNovelBean together with its list position.
 */
package com.welrara.douhua.event

import com.welrara.douhua.data.protocol.write.MyNovelBean

data class NovelSettingEvent(
    val model: MyNovelBean,
    val position: Int
)
