/*
 * Holds two payment type constants, each valued as its own name.
 */
package com.welrara.douhua.event

class PayType {
    companion object {
        const val PAY_TYPE_ALI = "PAY_TYPE_ALI"
        const val PAY_TYPE_WX = "PAY_TYPE_WX"
    }
}
