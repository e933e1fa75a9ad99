/*
 * Event carrying a changed UserBean, defaulting to a new UserBean().
 */
package com.welrara.douhua.event

import com.welrara.douhua.data.protocol.UserBean

data class EventUserInfoChange(
    val info: UserBean = UserBean()
)
