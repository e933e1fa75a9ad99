/*
 * Colours @-mentions in a TextView. Each space-separated token that contains @ is cut from the @
 * onward, found in the original text and spanned blue. Plain text is set when no @ appears or when
 * an exception is thrown.
 */
package com.brabedex.doufu.ktexpand

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * 设置文本，并高亮其中以 @ 开头的提及
 */
fun TextView.setTextWithAt(content: String) {
    if (content.isEmpty()) return
    if (content.contains("@")) {
        try {
            val formatedContent = content.replace("\r\n", " ").replace("\n", " ")
            // Line breaks become spaces before the split, so a token such as "hi@bob!" yields
            // "@bob!", punctuation included, up to the next space or line break.
            val splits = formatedContent.split(" ").filter { it.contains("@") }
            val result = mutableListOf<String>()
            splits.forEachIndexed { _, item ->
                val pos = item.indexOf("@")
                if (pos != -1) {
                    result.add(item.substring(pos, item.length))
                } else {
                    result.add(item)
                }
            }
            val span = SpannableStringBuilder()
            span.append(content)
            for (i in result.indices) {
                val item = result[i]
                // The search runs on the unmodified content. Only line breaks were replaced, so
                // every token still occurs there, and indexOf returns the position of its first
                // occurrence.
                val pos = span.toString().indexOf(item)
                if (pos > -1) {
                    span.setSpan(
                        ForegroundColorSpan(Color.parseColor("#5793d9")),
                        pos,
                        pos + item.length,
                        Spanned.SPAN_PRIORITY
                    )
                }
            }
            this.text = span
        } catch (e: Exception) {
            e.printStackTrace()
            this.text = content
        }
    } else {
        this.text = content
    }
}
