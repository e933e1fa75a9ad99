/*
 * Converts dp to pixels and reads the screen size and status bar height from the context's display
 * resources.
 */
package com.welrara.base.utils

import android.content.Context

/**
 * 屏幕尺寸工具
 */
object ScreenUtils {

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // becomes 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 状态栏高度
     */
    fun getStatusHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the platform dimen by name and returns 0 when the id is not found.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
