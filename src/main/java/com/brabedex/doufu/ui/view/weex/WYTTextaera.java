/*
 * AppCompatTextView subclass that adds no behaviour; its three constructors forward to the
 * superclass so it can be built in code or inflated from layout XML.
 */
package com.brabedex.doufu.ui.view.weex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WYTTextaera extends AppCompatTextView {
    public WYTTextaera(Context context) {
        super(context);
    }

    public WYTTextaera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WYTTextaera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
