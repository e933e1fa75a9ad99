/*
 * Event carrying a deleted novel's id and its list position.
 */
package com.welrara.douhua.event

data class NovelDeleteEvent(
    val novelId: Int,
    val position: Int
)
