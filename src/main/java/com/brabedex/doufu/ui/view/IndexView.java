/*
 * Draws the 27 index labels in equal slots over the padded height and maps touch positions onto
 * those slots. A press or drag highlights the slot under the finger and reports it to the listener
 * only when it differs from the current one. Lifting or cancelling clears the highlight without a
 * report.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of index letters (A-Z, #); touching or sliding over it reports the letter under the finger.
 */
public class IndexView extends View {

    public interface OnIndexSelectListener {
        void onItemSelect(int position, String index);
    }

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexSelectListener listener;
    /**
     * -1 means nothing is highlighted; every slot index differs from it, so the first press always
     * reports.
     */
    private int selected = -1;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
        // The text size is 80% of the slot height or of the view width, whichever is smaller, so
        // each label fits its cell.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF5A5A") : Color.parseColor("#666666"));
            // Subtracting the mean of ascent and descent centres the glyphs on the slot middle
            // rather than putting the baseline there.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(INDEXES[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
                // Slot from the finger's y: with slots 20 high and a top padding of 10, y 55 gives
                // (55 - 10) / 20 = 2, which is C. Positions above or below the bar are clamped to
                // A or #.
                int position = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                position = Math.max(0, Math.min(position, INDEXES.length - 1));
                if (position != selected) {
                    selected = position;
                    invalidate();
                    if (listener != null) {
                        listener.onItemSelect(position, INDEXES[position]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
