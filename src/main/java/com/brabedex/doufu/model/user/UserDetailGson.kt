/*
 * Wraps one UserDetailBean in a data field.
 */
package com.brabedex.doufu.model.user

/**
 * The data field has no default value, so it must always be supplied.
 */
data class UserDetailGson(val data: UserDetailBean)
