/*
 * Distinct integer type ids used to tell card layouts apart.
 */
package com.welrara.douhua.constant

const val TAG_CARD = 3
const val BANNER_CARD = 4
const val RANK_CARD = 5
const val MORE_CARD = 6
const val BROADCAST_CARD = 7

const val SP_GRID_CARD = 1
const val GRID_CARD = 2
