/*
 * Serializable profile summary whose defaults allow an empty instance.
 */
package com.brabedex.doufu.model.user

import java.io.Serializable

data class UserInfo(val uid: Int = 0, val nickname: String = "", val head_image: String = "", val user_signature: String = "") : Serializable
