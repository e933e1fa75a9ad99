/*
 * Counts characters, either skipping CR and LF or skipping all whitespace and U+3000; each UTF-16
 * char counts as one.
 */
package com.welrara.base.utils

/**
 * 字数统计
 */
object StringUtils {

    /**
     * 字数，不计换行
     */
    fun getStringSizeNoNull(text: String): Int {
        return text.count { it != '\n' && it != '\r' }
    }

    /**
     * 字数，不计空白
     */
    fun getStringSizeNoSpace(text: String): Int {
        return text.count { !it.isWhitespace() && it != '\u3000' }
    }
}
