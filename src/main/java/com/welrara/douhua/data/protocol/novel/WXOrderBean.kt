/*
 * Holds an order's amount, novel id, order id and config, each with a default.
 */
package com.welrara.douhua.data.protocol.novel

data class WXOrderBean(
        val amount: Int = 0,
        val novel_id: Int = 0,
        val orderId: Int = 0,
        val config: OrderConfig = OrderConfig())
