/*
 * Pairs a name that can change with a selection flag that cannot, false by default.
 */
package com.welrara.douhua.data.protocol.write

data class SelectBean(
        var name: String = "",
        val isSelect: Boolean = false
)
