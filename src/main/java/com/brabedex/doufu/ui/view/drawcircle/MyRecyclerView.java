/*
 * RecyclerView subclass that reports scroll position to listeners and adds a pull-to-refresh
 * header. A scroll listener added by every constructor checks after each scroll whether the
 * content end is within toBottomSpacing, which calls loadMore when enabled, or whether the offset
 * is under 10 px, which calls refresh; otherwise it reports the offset. setPullRefreshListener
 * needs an adapter of type RecyclerViewAdapterAsListView to be set already. It inserts a
 * zero-height header, grows it as the finger drags, and holds it at headViewHeight on release
 * until refreshComplete collapses it.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.util.TTLog;

public class MyRecyclerView extends RecyclerView {
    private int toTopSpacing;//距离顶部的间距
    private int toBottomSpacing;//在距离底部多少距离的时候,就开始加载更多
    public OnScrollToTopListener onScrollToTopListener = null;//滑动到最顶端之后刷新
    public OnScrollToBottomListener onScrollToBottomListener = null;//滑动到最底部之后更多
    private RecyclerViewAdapterAsListView adapter;
    private boolean isRefreshEnable = false;//是否允许下拉刷新
    private boolean loadMoreEnable = false;//是否显示加载更多
    OnPullListener pullListener;
    float moveStartY = 0;
    View recyclerHeadView;
    Context mContext;
    /**
     * Height in pixels that the header is held at while a refresh runs.
     */
    private int headViewHeight = 100;

    public MyRecyclerView(Context context) {
        super(context);
        // With a spacing of 0, loadMore fires only once the scroll has reached the exact end of
        // the content.
        toBottomSpacing=0;
        loadMoreEnable = false;
        toTopSpacing = 5;
        initRecyclerView(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toBottomSpacing=0;
        loadMoreEnable = false;
        toTopSpacing = 5;
        initRecyclerView(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toBottomSpacing=0;
        loadMoreEnable = false;
        toTopSpacing = 5;
        initRecyclerView(context);
    }

    public void setHeadViewHeight(int headViewHeight) {
        this.headViewHeight = headViewHeight;
    }

    private void initRecyclerView(final Context mContext) {
        this.mContext = mContext;

        this.addOnScrollListener(new OnScrollListener() {
            @Override//当RecyclerView滑动状态改变时回调的方法，其中newState表示目前状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TTLog.d("tag", "这个listview的newState="+newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                TTLog.d("tag", "这个listview正在滑动" + computeVerticalScrollOffset());
                // Makes sure a scroll that fired loadMore does not also report
                // notAtTopInScrollView.
                boolean isReachBotom = false;
                if (loadMoreEnable && onScrollToBottomListener != null) {
                    // Example: range 2000, extent 800 and offset 1200 give 0, which is not above
                    // 0, so loadMore fires; offset 1190 gives 10, so it does not. The first check
                    // skips content shorter than the view. loadMore is called on each scroll event
                    // that lands in this zone.
                    if ((MyRecyclerView.this.computeVerticalScrollRange() >= MyRecyclerView.this.computeVerticalScrollExtent()) && MyRecyclerView.this.computeVerticalScrollRange() - MyRecyclerView.this.computeVerticalScrollExtent() - MyRecyclerView.this.computeVerticalScrollOffset() <= toBottomSpacing) {
                        onScrollToBottomListener.loadMore();
                        isReachBotom = true;
                    }
                }

                if ((onScrollToTopListener != null)) {//需要执行刷新的情况
                    // An offset under 10 px counts as the top, so refresh can fire on several
                    // scroll events close to the top.
                    if (computeVerticalScrollOffset() < 10) {//到达顶部,不要分左右
                        onScrollToTopListener.refresh();
                    } else if (!isReachBotom) {//不到顶部和底部,滑动listview
                        onScrollToTopListener.notAtTopInScrollView(computeVerticalScrollOffset(), dy);
                    }
                }
            }
        }
        );
    }

    public void setPullRefreshListener(int headViewResId, final OnPullListener pullListener) {
        if (pullListener != null) {
            this.pullListener = pullListener;
            isRefreshEnable = true;
            // The adapter must be set before this call: a different adapter type makes the cast
            // fail, and a null adapter fails at addHeaderView.
            adapter = (RecyclerViewAdapterAsListView) this.getAdapter();
            // The header is inflated with no parent, so its params are replaced next; a height of
            // 0 keeps it hidden until a drag.
            recyclerHeadView = LayoutInflater.from(mContext).inflate(headViewResId, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
            //设置此headerView的参数
            recyclerHeadView.setLayoutParams(params);
            adapter.addHeaderView(recyclerHeadView, 0);
            adapter.notifyDataSetChanged();
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // A nonzero moveStartY means a drag was being tracked, and a positive
                            // header height means it was pulled down; only then is the header held
                            // open and the refresh requested.
                            if (moveStartY != 0 && recyclerHeadView.getLayoutParams().height > 0) {
                                adjustHeadViewHeight(headViewHeight);
                                pullListener.onPullRefresh();
                            }
                            moveStartY = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The first MOVE only records the starting raw Y; later moves measure
                            // the distance from it.
                            if (moveStartY == 0) {
                                moveStartY = event.getRawY();
                            } else {
                                float tempMove = (event.getRawY() - moveStartY);//view的移动大小,将此大小按照一定的比例扩展
                                if (tempMove > 0) {
                                    // Example: a 90 px downward drag divided by 3 gives a 30 px
                                    // header.
                                    adjustHeadViewHeight((int) (tempMove/PULL_HEAD_VIEW_SPEED));
                                } else {
                                    // Dragging up past the start clears the start point, so the
                                    // next move begins a new drag.
                                    params.height = 0;
                                    moveStartY = 0;
                                }
                            }
                            break;
                    }
                    // Returning false lets the RecyclerView still handle the touch for normal
                    // scrolling.
                    return false;
                }
            });

        }
    }
    /**
     * The header grows one pixel for every three pixels dragged.
     */
    private final int PULL_HEAD_VIEW_SPEED = 3;

    /**
     * Call this when a refresh ends to collapse the header; recyclerHeadView is only set by
     * setPullRefreshListener, so calling this first fails on null.
     */
    public void refreshComplete() {
        moveStartY = 0;
        adjustHeadViewHeight(0);
    }

    //改变刷新区域的view的高度
    private void adjustHeadViewHeight(int height) {
        // The existing params are changed and then set again so the view requests a new layout.
        ViewGroup.LayoutParams layoutParams = recyclerHeadView.getLayoutParams();
        layoutParams.height = height;
        recyclerHeadView.setLayoutParams(layoutParams);
    }

    public void setOnScrollToTopListener(OnScrollToTopListener onScrollToTopListener) {
        this.onScrollToTopListener = onScrollToTopListener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener onScrollToBottomListener) {
        // Setting a bottom listener also turns on load-more; setLoadMoreEnable(false) can pause it
        // afterwards.
        this.loadMoreEnable = true;
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public interface OnScrollToTopListener {//滑动到最顶端之后刷新
        //滑动到顶部后刷新的接口
        public void refresh();

        //不在listviewtop或者bottom的位置的时候,执行
        public void notAtTopInScrollView(int scrollViewtop, int dy);
    }


    public interface OnScrollToBottomListener {//滑动到最底部之后更多
        public void loadMore();
    }

    public interface OnPullListener {
        public void onPullRefresh();

    }
}
