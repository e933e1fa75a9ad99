/*
 * Sets an activity's status bar colour from a colour resource, then clears the light-status-bar
 * flag for a dark bar so its icons draw light, or sets the flag otherwise.
 */
package com.welrara.base.utils

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 状态栏颜色与图标深浅
 */
object StatusBarUtil {

    /**
     * @param isDark 状态栏为深色(图标用浅色)
     * @param colorId 状态栏颜色资源
     */
    fun setStatusBarMode(activity: Activity, isDark: Boolean, colorId: Int) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorId)
        val decorView = window.decorView
        decorView.systemUiVisibility = if (isDark) {
            // Clears only this bit and keeps every other visibility flag.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
