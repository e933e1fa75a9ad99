package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports when the soft keyboard opens (the layout shrinks a lot) or closes.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnRelativeLayoutResizeListener {
        /**
         * @param softInput true while the soft keyboard takes part of the window
         * @param bottom    new bottom of the layout
         */
        void onResize(boolean softInput, int bottom);
    }

    private OnRelativeLayoutResizeListener listener;
    private int fullHeight;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRelativeLayoutResizeListener(OnRelativeLayoutResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        if (oldh == 0 || listener == null) {
            return;
        }
        boolean softInput = h < fullHeight * 3 / 4;
        listener.onResize(softInput, h);
    }
}
