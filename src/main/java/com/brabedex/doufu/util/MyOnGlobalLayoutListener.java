/*
 * Cuts a TextView to maxLine lines with a trailing "..." once layout has counted its lines,
 * removing itself first so its own setText does not trigger it again.
 */
package com.brabedex.doufu.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 当页面布局情况发生变化时，重新设置文本
 */
class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private TextView textView;
    private CharSequence textValue;
    private int maxLine;

    public MyOnGlobalLayoutListener(TextView textView, CharSequence textValue, int maxLine) {
        super();
        this.textView = textView;
        this.textValue = textValue;
        this.maxLine = maxLine;
    }

    @Override
    public void onGlobalLayout() {
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(MyOnGlobalLayoutListener.this);
        if (textView.getLineCount() > maxLine) {
            // End offset of the last allowed line; the cut drops maxLine-1 further characters to
            // make room for the dots, so maxLine 3 with an end of 60 keeps 58 characters.
            int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
            if (textValue.length() > lineEndIndex) {
                String str = textValue.subSequence(0, lineEndIndex - (maxLine - 1)) + "...";
                textView.setText(str);
            }
        }
    }
}
