/*
 * Reads the logged-in user id from app preferences, widened to Long, and records named analytics
 * events through MobclickAgent against a context.
 */
package com.welrara.douhua.common

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.welrara.base.utils.AppPrefsUtils

/**
 * 当前登录用户的id，未登录为0
 */
val uid: Long
    get() = AppPrefsUtils.getInt("sp_key_uid").toLong()

/**
 * 统计事件
 */
fun Context.addEvent(event: String) {
    MobclickAgent.onEvent(this, event)
}
