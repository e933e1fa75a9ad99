/*
 * Mutable data class grouping a title with three URL strings.
 */
package com.brabedex.doufu.bean.choice

data class CategoryTitleModel(
    var title: String = "",
    var tabUrl: String = "",
    var replaceUrl: String = "",
    var moreUrl: String = ""
)
