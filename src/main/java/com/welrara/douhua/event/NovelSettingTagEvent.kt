/*
 * Event carrying a novel setting's tags as a list of strings.
 */
package com.welrara.douhua.event

data class NovelSettingTagEvent(
    val tags: List<String>
)
