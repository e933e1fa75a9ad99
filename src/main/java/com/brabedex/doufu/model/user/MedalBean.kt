/*
 * Holds a medal's name and two URL strings, each defaulting to empty.
 */
package com.brabedex.doufu.model.user

data class MedalBean constructor(
    val name: String = "",
    val url: String = "",
    val url_l: String = ""
)
