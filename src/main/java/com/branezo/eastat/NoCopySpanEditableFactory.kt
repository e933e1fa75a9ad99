/*
 * Turns source text into a SpannableStringBuilder and attaches each given span instance across its
 * whole length.
 */
package com.branezo.eastat

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Useful for span which is a [android.text.NoCopySpan] itself
 */
class NoCopySpanEditableFactory(vararg private val spans: NoCopySpan) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val result = SpannableStringBuilder.valueOf(source)
        for (span in spans) {
            // Inclusive-inclusive flags let the span widen over text typed at either edge.
            result.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return result
    }
}
