/*
 * RecyclerView subtype that adds no behaviour; its three constructors only forward to the matching
 * RecyclerView constructors, so it can be inflated from XML.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DoufuTagsView extends RecyclerView {
    public DoufuTagsView(Context context) {
        super(context);
    }

    public DoufuTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoufuTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
