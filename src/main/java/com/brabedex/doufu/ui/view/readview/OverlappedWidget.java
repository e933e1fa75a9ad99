package com.brabedex.doufu.ui.view.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;

import com.brabedex.doufu.util.MobileState;

/**
 * Page turn where the upper page slides sideways over the lower one: forward, the current page slides off to
 * the left uncovering the next; back, the previous page slides in from the left over the current one.
 */
public class OverlappedWidget extends BaseReadView {

    private final GradientDrawable shadow;

    public OverlappedWidget(Context context, String novelId, MobileState mobileState, int fontSize, float lineSpace,
                            SparseArray<String> chaptersList, OnReadStateChangeListener listener) {
        super(context, novelId, mobileState, fontSize, lineSpace, chaptersList, listener);
        shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x66111111, 0x00111111});
        shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        float upperLeft;
        if (turnToNext) {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
            upperLeft = -turnDistance;
            canvas.drawBitmap(mCurPageBitmap, upperLeft, 0, null);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            upperLeft = -mScreenWidth + turnDistance;
            canvas.drawBitmap(mNextPageBitmap, upperLeft, 0, null);
        }
        int edge = (int) (upperLeft + mScreenWidth);
        shadow.setBounds(edge, 0, edge + 30, mScreenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected int getAnimationDuration(float distanceLeft) {
        return Math.max(100, (int) (400 * distanceLeft / Math.max(1, mScreenWidth)));
    }
}
