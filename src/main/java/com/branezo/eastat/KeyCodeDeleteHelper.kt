package com.branezo.eastat

import android.text.Selection
import android.text.Spannable
import com.branezo.eastat.span.DataBindingSpan

object KeyCodeDeleteHelper {

    /**
     * Returns true only when the caret, with no selection, sits at the end of a DataBindingSpan.
     */
    fun onDelDown(text: Spannable): Boolean {
        val start = Selection.getSelectionStart(text)
        val end = Selection.getSelectionEnd(text)
        val spans = text.getSpans(start, end, DataBindingSpan::class.java)
        // Find a replacement span ends at the cursor.
        val replacement = spans.find { text.getSpanEnd(it) == start }
        // If a replacement span is found and there is no selection, we need to force it, instead of
        // passing to editor app
        if (replacement != null) {
            // if not selection, forcibly remove the span
            val forceRemove = (start == end)
            // Expands the selection over the whole span, so it is deleted as one unit.
            Selection.setSelection(
                text,
                text.getSpanStart(replacement),
                text.getSpanEnd(replacement)
            )
            return forceRemove
        }
        // If no target is found, don't remove content forcibly.
        return false
    }
}
