package com.welrara.douhua.data.protocol.novel

/**
 * @desc   : 订单配置
 */
data class OrderConfig(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var nonceStr: String = "",
    var `package`: String = "",
    var signType: String = "",
    var paySign: String = "",
    var timestamp: Long = 0
)
