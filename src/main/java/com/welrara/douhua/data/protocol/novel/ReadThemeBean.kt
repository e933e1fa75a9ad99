/*
 * Holds a reading theme's type code and whether it is currently selected.
 */
package com.welrara.douhua.data.protocol.novel

/**
 * Only isSelect is mutable, so selection can be toggled while type stays fixed.
 */
data class ReadThemeBean(
    val type: Int,
    var isSelect: Boolean = false
)
