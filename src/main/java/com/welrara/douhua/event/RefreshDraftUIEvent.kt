/*
 * Event carrying a draft's fields for the UI; by default listPos is -1 and both ids are 0.
 */
package com.welrara.douhua.event

data class RefreshDraftUIEvent(
    var dataType: Int,
    var title: String = "",
    var content: String = "",
    var updateAt: String = "",
    var localId: Long = 0,
    var id: Int = 0,
    var listPos: Int = -1,
    var isPublish: Boolean = false
)
