/*
 * Removes every CR and LF from text, and trims leading and trailing whitespace, including the
 * ideographic space U+3000.
 */
package com.welrara.base.utils

/**
 * 文本过滤
 */
object StringUtil {

    /**
     * 去掉换行
     */
    fun filterLineFeed(text: String): String {
        return text.replace("\r", "").replace("\n", "")
    }

    /**
     * 去掉首尾空白(含全角空格)
     */
    fun filterTrim(text: String): String {
        return text.trim { it.isWhitespace() || it == '\u3000' }
    }
}
