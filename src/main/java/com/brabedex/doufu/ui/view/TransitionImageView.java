/*
 * An ImageView subclass that forwards all three constructors to ImageView and holds a fixed table
 * of sign pairs.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TransitionImageView extends ImageView {

    /**
     * There are four pairs of ±1 values, one for each sign combination, in the order (+,+), (+,-),
     * (-,-), (-,+).
     */
    private int[][] mDirections = new int[][] { { 1, 1 }, { 1, -1 },
            { -1, -1 }, { -1, 1 } };

    public TransitionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionImageView(Context context) {
        super(context);
    }

}
