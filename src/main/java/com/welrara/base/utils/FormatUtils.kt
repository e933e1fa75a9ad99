/*
 * Formats a numeric string to two decimals in the default locale; for example "3.456" becomes
 * "3.46", and unparseable input is returned unchanged.
 */
package com.welrara.base.utils

import java.util.Locale

/**
 * 金额格式化
 */
object FormatUtils {

    /**
     * 保留两位小数
     */
    fun getFormatString(value: String): String {
        val number = value.toDoubleOrNull() ?: return value
        return String.format(Locale.getDefault(), "%.2f", number)
    }
}
