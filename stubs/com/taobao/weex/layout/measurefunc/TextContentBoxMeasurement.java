// Plain stand-in for Weex's com.taobao.weex.layout.measurefunc.TextContentBoxMeasurement (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// Turns a text component's text into a Spannable; no text layout is made, as nothing is drawn.
package com.taobao.weex.layout.measurefunc;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.taobao.weex.ui.component.WXComponent;

public class TextContentBoxMeasurement {

    public TextContentBoxMeasurement(WXComponent component) {
    }

    public Spanned createSpanned(String text) {
        SpannableString spannable = new SpannableString(text);
        updateSpannable(spannable, text.length());
        return spannable;
    }

    public void layoutBefore() {
    }

    protected void updateSpannable(Spannable spannable, int length) {
    }
}
