/*
 * Event carrying an edited description string for novel settings.
 */
package com.welrara.douhua.event

data class NovelSettingEditEvent(
    val desc: String
)
