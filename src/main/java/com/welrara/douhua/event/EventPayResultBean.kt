package com.welrara.douhua.event

/**
 * 支付后的捆绑bean，方便其他界面接受到订单状态
 */
data class EventPayResultBean(
    val success: Boolean = false,
    val msg: String = "",
    val payType: String = PayType.PAY_TYPE_ALI
)
