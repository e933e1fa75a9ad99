/*
 * Holds a Float balance and invited count alongside a nested UserBean, defaulting to UserBean().
 */
package com.welrara.douhua.data.protocol.me

import com.welrara.douhua.data.protocol.UserBean

data class WalletBean(val user_id: Int = 0, val balance: Float = 0F, val invitedCount: Int = 0, val userInfo: UserBean = UserBean())
