/*
 * Formats a count as plain digits below 10000; larger counts are shown in units of 10000, rounded
 * half-up to one decimal, with a W suffix, so 12345 gives 1.2W.
 */
package com.brabedex.doufu.ktexpand

import java.math.BigDecimal

/**
 * <p>Int相关
 */

fun Int.format(): String {
    return if (this < 10000) {
        this.toString()
    } else {
        val divide10000 = BigDecimal(this).divide(BigDecimal(10000))
        val scale = divide10000.setScale(1, BigDecimal.ROUND_HALF_UP)
        "${scale.toDouble()}W"
    }
}
