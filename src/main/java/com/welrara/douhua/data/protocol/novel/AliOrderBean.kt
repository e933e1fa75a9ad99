/*
 * Carries an order's amount, novel id, order id and config text.
 */
package com.welrara.douhua.data.protocol.novel

data class AliOrderBean(
    val amount: Int = 0,
    val novel_id: Int = 0,
    val orderId: Int = 0,
    val config: String = ""
)
