/*
 * Android ProgressBar whose only change is to force the indeterminate drawable's level to 1
 * whenever one is set; the four constructors just forward to ProgressBar.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar that keeps the level of its indeterminate drawable at 1.
 */
public class TFProgressBar extends ProgressBar {
    public TFProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFProgressBar(Context context) {
        super(context);
    }

    public TFProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TFProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
        super(context, attrs, defStyleAttr, styleRes);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        // The level is set after super has installed the drawable; d must be non-null, since
        // getLevel is called on it.
        if (d.getLevel() != 1) d.setLevel(1);
    }
}
