/*
 * Wraps a list of FansRankItem entries, defaulting to an empty ArrayList.
 */
package com.brabedex.doufu.model.user

data class FansRankBean(val list: List<FansRankItem> = ArrayList() )
