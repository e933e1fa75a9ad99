/*
 * Holds a mutable TagBean list, which has no default and must be supplied.
 */
package com.welrara.douhua.data.protocol.home

import com.welrara.douhua.data.protocol.TagBean

data class TagChangeGson(
    val list: MutableList<TagBean>
)
