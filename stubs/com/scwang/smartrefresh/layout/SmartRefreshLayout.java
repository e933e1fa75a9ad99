// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout
// (com.scwang.smartrefresh:SmartRefreshLayout 1.x, not served here). Wraps one content view: pulling it down
// from its top past the header height starts a refresh (OnRefreshListener), pulling it up at its end past the
// footer height starts a load-more (OnLoadmoreListener / OnLoadMoreListener); finishRefresh / finishLoadmore
// end the state and slide the content back. No header or footer is drawn: the content moves to show the gap.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerHeight;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private int state = STATE_NONE;
    private int drag = DRAG_NONE;
    private float downX;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One 60dp height serves both header and footer here, whereas the library defaults to
        // 100dp for the header and 60dp for the footer.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableLoadmore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        finish(STATE_REFRESHING, delayed);
    }

    public void finishLoadmore() {
        finishLoadmore(0);
    }

    public void finishLoadmore(int delayed) {
        finish(STATE_LOADING, delayed);
    }

    public void finishLoadMore() {
        finishLoadmore(0);
    }

    public void autoRefresh() {
        autoRefresh(0, 250, 1f, false);
    }

    /** Starts a refresh after {@code delayed} ms, sliding the content down over {@code duration} ms;
     *  {@code animationOnly} shows the refresh without calling the listener. */
    public void autoRefresh(int delayed, final int duration, float dragRate, final boolean animationOnly) {
        // dragRate is ignored: the content always stops at the header height, whereas the library
        // pulls to the header height times dragRate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_NONE) {
                    state = STATE_REFRESHING;
                    animateTo(headerHeight, duration);
                    if (!animationOnly && onRefreshListener != null) {
                        onRefreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            }
        }, delayed);
    }

    private void finish(final int finishedState, int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == finishedState) {
                    state = STATE_NONE;
                    animateTo(0, 250);
                }
            }
        }, delayed);
    }

    private boolean canLoadMore() {
        return enableLoadMore && (onLoadmoreListener != null || onLoadMoreListener != null);
    }

    private View getContent() {
        // Only the first child is used as content, whereas with three children the library treats
        // the middle one as content, with header and footer around it.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE && state == STATE_NONE && content != null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // Without an OnRefreshListener no pull-down starts in this stub, while the
                        // library still lets the header be pulled.
                        if (dy > 0 && onRefreshListener != null && !content.canScrollVertically(-1)) {
                            drag = DRAG_DOWN;
                        } else if (dy < 0 && canLoadMore() && !content.canScrollVertically(1)) {
                            drag = DRAG_UP;
                        }
                        if (drag != DRAG_NONE) {
                            if (animator != null) {
                                animator.cancel();
                            }
                            dragStartY = event.getY() - offset * 2;
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (drag != DRAG_NONE) {
                    float pulled = (event.getY() - dragStartY) / 2;
                    offset = drag == DRAG_DOWN ? Math.max(0, Math.min(pulled, headerHeight * 2))
                            : Math.min(0, Math.max(pulled, -headerHeight * 2));
                    content.setTranslationY(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != DRAG_NONE) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void release() {
        int released = drag;
        drag = DRAG_NONE;
        if (released == DRAG_DOWN && offset >= headerHeight) {
            state = STATE_REFRESHING;
            animateTo(headerHeight, 250);
            onRefreshListener.onRefresh(this);
        } else if (released == DRAG_UP && -offset >= headerHeight) {
            state = STATE_LOADING;
            animateTo(-headerHeight, 250);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            } else {
                onLoadmoreListener.onLoadmore(this);
            }
        } else {
            animateTo(0, 250);
        }
    }

    private void animateTo(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                View content = getContent();
                if (content != null) {
                    content.setTranslationY(offset);
                }
            }
        });
        animator.start();
    }
}
