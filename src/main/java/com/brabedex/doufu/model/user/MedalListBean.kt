/*
 * Pairs a medal list with a count, stored separately, not computed.
 */
package com.brabedex.doufu.model.user

data class MedalListBean constructor(
    val list: List<MedalBean> = ArrayList(),
    val count: Int = 0
)
