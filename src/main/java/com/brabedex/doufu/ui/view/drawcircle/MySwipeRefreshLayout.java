/*
 * Adds pull-to-refresh to its first child: touches are intercepted only while that child is at its
 * top and the finger moves mostly downward, and the drag, halved and capped, is kept in
 * pullDistance. dispatchDraw draws a white circle that follows pullDistance, with an arc that
 * grows toward a full turn. Releasing beyond triggerDistance switches to refreshing, calls the
 * listener and spins the arc every frame. While refreshing, touches are ignored until the owner
 * calls setRefreshing(false), which also clears the pull and hides the circle.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;

/**
 * Pull-to-refresh around one scrolling child: pulling the child down at its top shows a circle that fills as it is
 * pulled; let go past the trigger distance, the circle spins and the listener refreshes until setRefreshing(false).
 */
public class MySwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static final int LARGE = 0;

    /**
     * Finger movement is halved before it becomes pullDistance, so reaching triggerDistance takes
     * a drag of twice that distance.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener listener;
    private boolean refreshing;
    private final int touchSlop;
    /**
     * 64 dp: the pull needed for a refresh, and the resting height of the circle's bottom edge
     * while refreshing.
     */
    private final int triggerDistance;
    private int circleDiameter;
    private float downX;
    private float downY;
    private boolean beingDragged;
    private float pullDistance;
    private float spinAngle;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = ScreenUtils.dpToPxInt(64);
        circleDiameter = ScreenUtils.dpToPxInt(40);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(ScreenUtils.dpToPxInt(2), 0, ScreenUtils.dpToPxInt(1), 0x40000000);
        arcPaint.setColor(Color.parseColor("#FF5A5A"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ScreenUtils.dpToPxInt(2.5f));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** LARGE (0) or DEFAULT (1) circle. */
    public void setSize(int size) {
        circleDiameter = ScreenUtils.dpToPxInt(size == LARGE ? 56 : 40);
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            // Clearing the pull here is what hides the circle once refreshing ends; setting true
            // leaves pullDistance as it is.
            pullDistance = 0;
        }
        invalidate();
    }

    /**
     * Only the first child counts for scroll checks; any others are only measured and laid out.
     */
    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unbounded height, as inside a scrolling parent, the layout wraps its tallest
        // child plus padding; otherwise each child gets exactly the height minus padding.
        boolean unbounded = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = unbounded
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    childHeightSpec);
            childrenHeight = Math.max(childrenHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, unbounded ? childrenHeight + getPaddingTop() + getPaddingBottom() : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is placed at the top-left padding corner, so children overlap rather
            // than stack.
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the child can still scroll up the gesture stays with it, and while refreshing no
        // new pull can start.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a touch slop of 16 px, a move 30 px down and 10 px sideways starts
                // a drag, while 30 px down and 40 px sideways does not.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    beingDragged = true;
                    // downY is reset to where the drag began, because onTouchEvent measures
                    // pullDistance from it and gets no ACTION_DOWN for an intercepted gesture.
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: if triggerDistance is 128 px, a finger 200 px below downY gives
                // pullDistance 100, short of a refresh; the value is capped at 256 and stays at 0
                // for upward moves.
                pullDistance = Math.max(0, Math.min((ev.getY() - downY) * DRAG_RATE, triggerDistance * 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // Only a real lift past the trigger refreshes; a cancelled gesture or a short pull
                // drops the circle back.
                if (pullDistance >= triggerDistance && ev.getAction() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    pullDistance = 0;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && pullDistance <= 0) {
            return;
        }
        float radius = circleDiameter / 2f;
        float cx = getWidth() / 2f;
        // The circle's bottom edge sits at pullDistance while pulling and at triggerDistance while
        // refreshing, so it slides down from above the top edge.
        float cy = (refreshing ? triggerDistance : Math.min(pullDistance, triggerDistance * 2f)) - radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float arcRadius = radius * 0.55f;
        arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        if (refreshing) {
            // Each frame adds 8 degrees and postInvalidateOnAnimation asks for the next frame, so
            // the 270-degree arc keeps spinning until refreshing ends.
            spinAngle = (spinAngle + 8) % 360;
            canvas.drawArc(arcRect, spinAngle, 270, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            // While pulling, the arc starts at twelve o'clock and sweeps up to 300 degrees; with
            // pullDistance 100 and triggerDistance 128 it sweeps about 234 degrees (300 × 100 /
            // 128).
            canvas.drawArc(arcRect, -90, 300 * Math.min(1f, pullDistance / triggerDistance), false, arcPaint);
        }
    }
}
