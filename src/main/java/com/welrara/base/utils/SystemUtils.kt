/*
 * Puts text on the system clipboard as a plain-text clip labelled "content", which replaces
 * whatever primary clip was there before.
 */
package com.welrara.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 系统功能工具
 */
object SystemUtils {

    /**
     * 复制到剪贴板
     */
    fun copyContent(context: Context, content: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("content", content))
    }
}
