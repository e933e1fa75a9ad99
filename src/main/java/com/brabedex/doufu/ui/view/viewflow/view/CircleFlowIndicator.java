/*
 * Draws one dot per banner of the attached HomeViewFlow, centred in the view, the dot of the
 * switched position white and the rest half-transparent white. The dot count comes from the flow's
 * getViewsCount; setViewFlow, onSwitched and onScrolled only store state and redraw.
 */
package com.brabedex.doufu.ui.view.viewflow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;

/**
 * Row of dots under a HomeViewFlow, one per banner; the dot of the banner shown is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private HomeViewFlow viewFlow;
    private int currentPosition;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = ScreenUtils.dpToPxInt(3);
        spacing = ScreenUtils.dpToPxInt(8);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(0x80FFFFFF);
    }

    @Override
    public void setViewFlow(HomeViewFlow circleFlow) {
        this.viewFlow = circleFlow;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldV) {
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    private int getCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots, gaps and padding, e.g. 4 dots of radius 6 px with 16 px gaps give 48 + 48 = 96 px;
        // resolveSize fits it to the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + Math.max(0, count - 1) * spacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Zero or one banner draws nothing.
        if (count <= 1) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * spacing;
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        // Positions from a repeating adapter map to a real banner, e.g. position 7 with 3 banners
        // fills dot 1.
        int active = currentPosition % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * (radius * 2 + spacing), cy, radius, i == active ? activePaint : inactivePaint);
        }
    }
}
