/*
 * Extends ScrollView with three optional callbacks: a forward of every scroll change, a signal
 * when the end of the content is reached, and a scrolling or stopped status. Each scroll change
 * restarts a 200 ms handler message, so onScrollStop fires only after 200 ms with no scroll
 * change. Move events also clear a flag on an attached activity and are passed to the parent view.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;

public class MyScrollView extends ScrollView {
    private static final String TAG = "MyScrollView";

    private MyScrollView.OnScrollChangeListener onScrollChangeListener;

    /**
     * 滚到底部回调接口
     */
    private OnScrollToBottomListener onScrollToBottomListener;

    /**
     * 滚动状态监听
     */
    private OnScrollStatusListener onScrollStatusListener;

    private NovelSectionDetailsActivity activity;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangeListener!=null) {
            onScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
        /**
         * 判断是否滚到底部，并触发相应的操作
         */
        if (getScrollY() + 2 * getMeasuredHeight() >= getChildAt(0).getMeasuredHeight() + getMeasuredHeight()) {
            if (null != onScrollToBottomListener) {
                onScrollToBottomListener.onScrollToBottom();
            }
        }

        /**
         * 滚动状态监听
         */
        if (null != onScrollStatusListener) {
            onScrollStatusListener.onScrolling();

            // Removing pending messages restarts the 200 ms countdown on each change, so rapid
            // scrolling keeps postponing the stop callback.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds the view. Message 1 means scrolling has stopped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (null != onScrollStatusListener) {
                    onScrollStatusListener.onScrollStop();
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(activity!=null){
                    // Tells the activity that a drag is under way.
                    activity.isClickNOrPScroll = false;
                }
                // Allows the parent to intercept and also feeds it each move directly, so both
                // this view and its parent see the drag.
                getParent().requestDisallowInterceptTouchEvent(false);
                ((View)getParent()).onTouchEvent(ev);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollChangeListener(MyScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener onScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    public void setDetailsActivity(NovelSectionDetailsActivity activity){
        this.activity = activity;
    }

    public void setOnScrollStatusListener(OnScrollStatusListener onScrollStatusListener) {
        this.onScrollStatusListener = onScrollStatusListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending stop messages are dropped so that no callback runs after the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }


    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    public interface OnScrollStatusListener {
        void onScrollStop();

        void onScrolling();
    }
}
