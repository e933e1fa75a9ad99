/*
 * Holds at most three child views, for the current adapter position and its neighbours, laid side
 * by side one view wide, and scrolls its content to show the current one. A drag or fling ends in
 * snapToScreen, which starts a Scroller animation; when computeScroll sees it finish it calls
 * switchViews, which moves the window by one item, reuses the view that fell out and scrolls back
 * without visible motion. The timer task triggers the same snap, and the FlowIndicator hears every
 * switch and scroll.
 */
package com.brabedex.doufu.ui.view.viewflow.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;

/**
 * Banner strip: shows one adapter item at a time, swiped sideways or moved on by a timer. Adapters that repeat
 * their items (getCount() very large, item = position % real count) make it endless; setmSideBuffer gives the real
 * number of banners, which the indicator shows.
 */
public class HomeViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private static final int SNAP_VELOCITY = 600;
    private static final int INVALID_SCREEN = -1;

    private Adapter adapter;
    /** views of the adapter positions currentAdapterIndex-1 .. currentAdapterIndex+1 (as far as they exist) */
    private final LinkedList<View> loadedViews = new LinkedList<>();
    private int currentAdapterIndex;
    /**
     * Index in loadedViews of the shown view: 0 when currentAdapterIndex is 0, otherwise 1; at
     * rest scrollX is this times the width.
     */
    private int currentBufferIndex;
    /**
     * Target loadedViews index of a running snap; computeScroll acts on it once when the scroll
     * ends, then resets it.
     */
    private int nextScreen = INVALID_SCREEN;
    /**
     * Only feeds getViewsCount for the indicator; it does not change how many views are loaded.
     */
    private int sideBuffer = 1;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastMotionX;
    private float downX;
    private float downY;
    /**
     * Set once a drag is taken and cleared on lift; while set, timer ticks and the resting scroll
     * in onLayout are skipped.
     */
    private boolean dragging;

    private FlowIndicator indicator;
    private ViewPager viewPage;
    private long timeSpan = 3000;
    private boolean autoFlow;

    /**
     * Reposts itself every timeSpan while autoFlow is on; a tick during a drag, a running snap, or
     * with no next view is skipped, not delayed.
     */
    private final Runnable autoFlowTask = new Runnable() {
        @Override
        public void run() {
            if (autoFlow) {
                if (!dragging && scroller.isFinished() && currentBufferIndex + 1 < loadedViews.size()) {
                    snapToScreen(currentBufferIndex + 1);
                }
                postDelayed(this, timeSpan);
            }
        }
    };

    /**
     * Any data change rebuilds the views around the current position, clamped to the new count.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews(currentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
            resetViews(currentAdapterIndex);
        }
    };

    public HomeViewFlow(Context context) {
        this(context, null);
    }

    public HomeViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = Math.max(1, sideBuffer);
    }

    /** number of real banners */
    public int getViewsCount() {
        return sideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setViewPage(ViewPager viewPage) {
        this.viewPage = viewPage;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            // Hands itself to the indicator, which reads getViewsCount from it.
            indicator.setViewFlow(this);
        }
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first leaves a single pending tick however often start is called.
        removeCallbacks(autoFlowTask);
        postDelayed(autoFlowTask, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        removeCallbacks(autoFlowTask);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, and a new adapter starts at
        // position 0.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        resetViews(0);
    }

    @Override
    public View getSelectedView() {
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        resetViews(position);
    }

    private void resetViews(int position) {
        // Stops any snap first, so computeScroll does not switch views over the rebuilt list.
        scroller.forceFinished(true);
        nextScreen = INVALID_SCREEN;
        loadedViews.clear();
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) {
            requestLayout();
            return;
        }
        // E.g. position 5 of 10 loads views for 4, 5, 6 with currentBufferIndex 1; position 0
        // loads 0 and 1 with index 0.
        currentAdapterIndex = Math.max(0, Math.min(position, adapter.getCount() - 1));
        for (int i = Math.max(0, currentAdapterIndex - 1); i <= Math.min(adapter.getCount() - 1, currentAdapterIndex + 1); i++) {
            loadedViews.addLast(makeView(i, null, true));
        }
        currentBufferIndex = currentAdapterIndex > 0 ? 1 : 0;
        requestLayout();
        // getWidth is 0 before the first layout; onLayout scrolls to the same index once the width
        // is known.
        scrollTo(currentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private View makeView(int position, View convertView, boolean addToEnd) {
        View view = adapter.getView(position, convertView, this);
        // Views without layout params get full width and wrapped height.
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Adds without a new layout request; -1 appends, 0 puts the view in front for a backward
        // switch.
        addViewInLayout(view, addToEnd ? -1 : 0, params, true);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children get exactly this view's width; the height spec is passed on with the parent's
        // mode and size, and unless exact the tallest child sets the height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < loadedViews.size(); i++) {
            View child = loadedViews.get(i);
            // View i spans i*width to (i+1)*width, so it is shown at scrollX i*width.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // At rest the scroll snaps back to the current view, e.g. after a size change; during a
        // snap or drag the offset is left alone.
        if (scroller.isFinished() && !dragging) {
            scrollTo(currentBufferIndex * width, 0);
        }
    }

    /**
     * Takes the gesture from children once a move is past the touch slop and more horizontal than
     * vertical, or at once when a down lands during a running snap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    // With the scroller finished, computeScroll applies the pending nextScreen
                    // through switchViews, which jumps to the target.
                    computeScroll();
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    startDragging(ev.getX());
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void startDragging(float x) {
        dragging = true;
        lastMotionX = x;
        // Keeps the parent, and the ViewPager from setViewPage, from taking this drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (viewPage != null) {
            viewPage.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here when no child took the down; only horizontal distance
                // counts.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDragging(ev.getX());
                }
                if (dragging) {
                    // Content follows the finger and is clamped to the loaded views, so there is
                    // no scrolling past the first or last.
                    int delta = (int) (lastMotionX - ev.getX());
                    lastMotionX = ev.getX();
                    int maxScroll = (loadedViews.size() - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(getScrollX() + delta, maxScroll)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // A fling faster than 600 px/s moves one view its way; otherwise the view
                    // under the centre wins, e.g. width 1000 and scrollX 1600 give (1600 + 500) /
                    // 1000 = 2.
                    if (velocity > SNAP_VELOCITY && currentBufferIndex > 0) {
                        snapToScreen(currentBufferIndex - 1);
                    } else if (velocity < -SNAP_VELOCITY && currentBufferIndex < loadedViews.size() - 1) {
                        snapToScreen(currentBufferIndex + 1);
                    } else {
                        int width = Math.max(1, getWidth());
                        snapToScreen((getScrollX() + width / 2) / width);
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void snapToScreen(int whichScreen) {
        if (loadedViews.isEmpty()) {
            return;
        }
        // Clamped to the loaded views; duration is twice the distance plus 100 ms, capped at 600,
        // e.g. 200 px takes 500 ms.
        whichScreen = Math.max(0, Math.min(whichScreen, loadedViews.size() - 1));
        nextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2 + 100));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls and asks for another; the first call after the scroller finishes runs
        // switchViews once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            int direction = nextScreen - currentBufferIndex;
            nextScreen = INVALID_SCREEN;
            if (direction != 0) {
                switchViews(direction > 0);
            }
        }
    }

    /** Moves the current position one item on and keeps one loaded view on either side. */
    private void switchViews(boolean forward) {
        // E.g. forward from views 4, 5, 6 at index 1 gives 5, 6, 7 at index 1, and backward gives
        // 3, 4, 5 at index 1, the dropped view passed to getView for reuse.
        int count = adapter.getCount();
        if (forward) {
            currentAdapterIndex++;
            currentBufferIndex++;
            View recycled = null;
            // From index 0, at adapter position 0, nothing is dropped and the window grows
            // instead.
            if (currentBufferIndex > 1) {
                recycled = loadedViews.removeFirst();
                removeViewInLayout(recycled);
                currentBufferIndex--;
            }
            if (currentAdapterIndex + 1 < count) {
                loadedViews.addLast(makeView(currentAdapterIndex + 1, recycled, true));
            }
        } else {
            currentAdapterIndex--;
            currentBufferIndex--;
            View recycled = null;
            // The last view goes only when two lie to the right of the current one, so at most
            // three stay loaded.
            if (loadedViews.size() - 1 - currentBufferIndex > 1) {
                recycled = loadedViews.removeLast();
                removeViewInLayout(recycled);
            }
            if (currentAdapterIndex - 1 >= 0) {
                loadedViews.addFirst(makeView(currentAdapterIndex - 1, recycled, false));
                currentBufferIndex++;
            }
        }
        requestLayout();
        // The view just scrolled to now sits at the new index, so this jump leaves the screen
        // unchanged.
        scrollTo(currentBufferIndex * getWidth(), 0);
        notifySwitched();
    }

    private void notifySwitched() {
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), currentAdapterIndex);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending tick is dropped; autoFlow stays set, so onAttachedToWindow starts the timer
        // again.
        removeCallbacks(autoFlowTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            removeCallbacks(autoFlowTask);
            postDelayed(autoFlowTask, timeSpan);
        }
    }
}
