package com.branezo.eastat.span

import android.text.Spannable

/**
 * You can implement this interface when you need a span to auto remove or clear
 */
interface DirtySpan {
    /**
     * Returns true when this span should be removed or cleared from text.
     */
    fun isDirty(text: Spannable): Boolean
}
