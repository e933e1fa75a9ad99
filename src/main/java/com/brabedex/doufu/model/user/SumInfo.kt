/*
 * Three integer counts defaulting to zero; Serializable so instances can be serialized.
 */
package com.brabedex.doufu.model.user

import java.io.Serializable

data class SumInfo(
        val length: Int = 0,
        val fans_counts: Int = 0,
        val attentions_counts: Int = 0
) : Serializable
