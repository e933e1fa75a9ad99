/*
 * Holds one notification, with is_read as an Int that defaults to zero.
 */
package com.welrara.douhua.data.protocol.me

data class NotifyBean(val id: Int = 0, val title: String = "", val content: String = "", val is_read: Int = 0, val created_at: String = "",val object_type: Int = 0,val object_id: Int = 0,val url: String = "")
