/*
 * A ListView with a pull-down refresh header and an optional load-more footer. While the first
 * visible position is 0, touch moves drive a four-state machine (pull, release, refreshing, done).
 * The machine moves the header's top padding and swaps its arrow, progress bar and tip text, and a
 * release in the release state asks the listener to refresh. Scroll callbacks report direction
 * from the first visible position and estimate a vertical offset from cached item heights. A
 * scroll-state change starts loadMore when the footer is the last visible row and the list is not
 * full. Callers end a refresh with onRefreshComplete and set the footer look through the loadMore*
 * methods; the footer views exist only after setLoadmoreable(true).
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.FirstItemable;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.util.AppUtil;
import com.brabedex.doufu.util.DoufuUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states kept in state; onTouchEvent, clickRefresh and onRefreshComplete move between
     * them, and changeHeaderViewByState applies each one to the views.
     */
    private static final int PULL_To_REFRESH = 0;
    private static final int RELEASE_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    /**
     * Extra pull distance, beyond the header's own height, needed to reach the release state.
     */
    private int headerSpace = ScreenUtil2.dip2px(20);
    /**
     * Last non-zero first visible position that onScroll reported; the next one is compared
     * against it to pick up or down.
     */
    private int lastKeepPos = 0;
    /**
     * Height of the first child seen at each first visible position, where header rows count as
     * positions; only the first reading per position is kept.
     */
    private Map<Integer, Integer> mItemHeights = new HashMap<Integer, Integer>();
    public ToUpOrDownable upOrDownable = null;
    public FirstItemable firstItemable = null;
    public int firstItemIndex;
    private IOnScrollState iOnScrollState;

    private Context mContext;

    private LayoutInflater inflater;
    int lastRecordFlingPos = -999;
    protected LinearLayout headView;
    protected LinearLayout spaceHeader;
    protected LinearLayout footView;
    private TextView tipsTextview;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean isRecored;

    /**
     * Measured header height from init; its negative is the top padding that hides the header.
     */
    private int headContentHeight;

    /**
     * Top padding from the header layout, put back while refreshing so the header shows in full.
     */
    private int headContentOriginalTopPadding;
    /**
     * Touch y at the point where recording started; every pull distance is measured from it.
     */
    private int startY;
    /**
     * Set on entering the release state, so that a return to the pull state plays the reverse
     * arrow rotation once.
     */
    private boolean isBack;

    public OnLoadAndRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;

    /**
     * Both flags start false, so there is no automatic load and no refresh gesture until the
     * setters enable them.
     */
    private boolean loadmoreable = false;

    private boolean refreshable = false;

    private TextView footMore;
    private ProgressBar footProgress;
    private ImageView loadCompleteImg;
    /**
     * Running sums of absolute x and y movement since ACTION_DOWN, plus the last touch point, used
     * by onInterceptTouchEvent.
     */
    private float xDistance, yDistance, xLast, yLast;

    /**
     * Set by the caller; when true, reaching the bottom does not load, and loadMoreComplete shows
     * the completion image.
     */
    private boolean isFull;

    private int lvIndex = 0;
    protected OnScrollToBottomListener onScrollToBottomListener;
    private OnScrollYListener onScrollYListener;

    /**
     * Last value from onScrollStateChanged; the pull-to-release step needs it to equal
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    private int currentScrollState;
    /**
     * Starts at 0, which is PULL_To_REFRESH rather than DONE, so the first recorded drag goes
     * straight into the pull branch.
     */
    private int state;
    /**
     * Read from styled attribute indexes 0 and 1; pullType 1 or 2 adds a spacer header, and
     * progressType 1 changes the footer progress bar.
     */
    private int progressType = 0;
    private int pullType = 0;


    /**
     * The attributes are read before init because init uses pullType to decide on the spacer
     * header.
     */
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshListView);
        progressType = array.getInt(0, 0);
        pullType = array.getInt(1, 0);
        init(context);
    }

    /**
     * Without attributes, progressType and pullType stay 0, so there is no spacer header.
     */
    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshListView);
        progressType = array.getInt(0, 0);
        pullType = array.getInt(1, 0);
        init(context);
    }

    /**
     * Builds the arrow rotations and inflates the header. It measures the header by hand because
     * it is not laid out yet, then hides it behind a negative top padding.
     */
    private void init(Context context) {
        mContext = context;
        // A 100 ms linear flip about the arrow's centre; fillAfter keeps the arrow flipped after
        // it ends, and reverseAnimation turns it back.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(context);
        headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);

        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowImageView.setImageLevel(1);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);

        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        headContentOriginalTopPadding = headView.getPaddingTop();

        // The header is not attached yet, so getMeasuredHeight would give 0 without this measure
        // pass.
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headView.invalidate();
        // The spacer is added before headView, so it sits above the refresh header: 202dp for
        // pullType 1 and 145dp for pullType 2.
        if(pullType == 1){
            spaceHeader = new LinearLayout(getContext());
            spaceHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dip2px(202)));
            spaceHeader.setAlpha(1);
            spaceHeader.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            addHeaderView(spaceHeader);
        }
        if(pullType == 2){
            spaceHeader = new LinearLayout(getContext());
            spaceHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dip2px(145)));
            spaceHeader.setAlpha(1);
            spaceHeader.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            addHeaderView(spaceHeader);
        }
        // A top padding of minus the measured height pushes all header content above the list's
        // top edge.
        headView.setPadding(headView.getPaddingLeft(), -1 * headContentHeight,
                headView.getPaddingRight(), headView.getPaddingBottom());
        addHeaderView(headView);
        setOnScrollListener(this);
        setOnScrollListener(this);
    }

    /**
     * Records the first visible position for onTouchEvent and reports it. It also sends direction
     * changes, posts an attach flag and reports an estimated scroll offset. Any exception is
     * caught and printed, so scrolling goes on.
     */
    @Override
    public void onScroll(AbsListView view, int firstIndex, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstIndex;
        if (null != this.firstItemable) {
            firstItemable.getFirstPos(firstIndex);
        }

        try {

            // Example: lastKeepPos 3 and firstIndex 5 calls moveToUp; then firstIndex 4 calls
            // moveToDown(4). Position 0 is skipped and does not update lastKeepPos.
            if (firstIndex != 0 && lastKeepPos != firstIndex) {
                if (null != upOrDownable) {
                    if (firstIndex > lastKeepPos) {
                        upOrDownable.moveToUp();
                    } else {
                        upOrDownable.moveToDown(firstIndex);
                    }
                }
                lastKeepPos = firstIndex;
            }
            // Posted on every scroll callback, before the adapter and child checks, so subscribers
            // receive it even with no adapter.
            EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            ListAdapter listAdapter = getAdapter();
            if (listAdapter == null)
                return;
            View firstChild = getChildAt(0);
            if (firstChild == null)
                return;

            // Only the first height per position is kept, so items that later change size keep
            // their old height in the estimate.
            if (!mItemHeights.containsKey(firstIndex)) {
                mItemHeights.put(firstIndex, firstChild.getHeight());
            }

            int scrollY = computeScrollY(firstIndex, firstChild);
            if (onScrollYListener != null) {
                onScrollYListener.onScrollY(scrollY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    // Estimates the scroll offset, using the average of known item heights for unmeasured items
    private int computeScrollY(int index, View v) {
        // Example: index 3 with known heights 100 at 0 and 60 at 3 gives num 2, sum 160 and an
        // average of 80 (integer division). The total is 160 + 2*80 = 320, and a child bottom of
        // 40 returns 280. The loop scans from 0 on each call, so its cost grows with the position.
        int num = 0, sumHeight = 0;
        for (int i = 0; i <= index; i++) {
            Integer integer = mItemHeights.get(i);
            if (integer != null) {
                num++;
                sumHeight += integer;
            }
        }
        if (num == 0)
            return 0;
        int total = sumHeight + (index + 1 - num) * (sumHeight / num);
        return total - v.getBottom();
    }

    public void setOnScrollToBottomListener(
            OnScrollToBottomListener onScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    public void setMoveListener(ToUpOrDownable tou) {
        this.upOrDownable = tou;
    }

    public void setFirstItemChangListener(FirstItemable fa) {
        this.firstItemable = fa;
    }

    public void setOnScrollStateListent(IOnScrollState l) {
        this.iOnScrollState = l;
    }

    public interface IOnScrollState {
        public void onState(int state);
    }

    /**
     * Passes the scroll state on, saves it for the touch logic, and with load-more enabled checks
     * whether the footer's position equals the last visible position. Any exception there leaves
     * endOfList false. The check runs on every state change, idle included.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollCode) {
        if (null != iOnScrollState) iOnScrollState.onState(scrollCode);
        this.setCurrentScrollState(scrollCode);
        if (isLoadmoreable()) {
            boolean endOfList = false;
            try {
                if (view.getPositionForView(getFootView()) == view
                        .getLastVisiblePosition()) {
                    endOfList = true;
                }
            } catch (Exception e) {

            }
            TTLog.s("this.isFull()==" + isFull());
            if (endOfList && !this.isFull()) {
                loadMore();
                if (onScrollToBottomListener != null) onScrollToBottomListener.OnScrollToBottom();
            }
        }
    }

    public interface OnScrollToBottomListener {
        public void OnScrollToBottom();
    }

    public interface OnScrollYListener {
        public void onScrollY(int y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (refreshable) switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Records only when the top row is first visible; isRecored keeps startY fixed
                    // for the rest of the gesture.
                    if (firstItemIndex == 0 && !isRecored) {
                        startY = (int) event.getY();
                        isRecored = true;

                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int tempY = (int) event.getY();
                    // If the press began away from the top, recording starts at the first move
                    // made after the list reaches position 0.
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }
                    // Drags are ignored while refreshing. The distance d = tempY - startY decides
                    // each step below.
                    if (state != REFRESHING && isRecored) {
                        if (state == RELEASE_To_REFRESH) {
                            // From release, a d that falls below the threshold but stays positive
                            // returns to pull; a d of zero or less goes to DONE and hides the
                            // header.
                            if (tempY - startY < headContentHeight + headerSpace
                                    && (tempY - startY) > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        } else if (state == PULL_To_REFRESH) {
                            // Example: with a 150px header and headerSpace 60px, a d of 210 or
                            // more during a touch scroll enters the release state.
                            if (tempY - startY >= headContentHeight + headerSpace
                                    && currentScrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        } else if (state == DONE) {
                            // DONE goes back to pull only on a downward drag with the first
                            // visible position at 0.
                            if ((tempY - startY) > 0 && getFirstVisiblePosition() == 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }
                        if (state == PULL_To_REFRESH) {
                            // The padding is d minus the header height, so the header slides in
                            // with the finger: fully hidden at d = 0, fully shown at d = height.
                            int paddingT = -1 * headContentHeight + (tempY - startY);
                            headView.setPadding(headView.getPaddingLeft(), paddingT,
                                    headView.getPaddingRight(), headView.getPaddingBottom());
                            headView.invalidate();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            // The same formula, but updates stop once the padding would reach
                            // 100dp, leaving the header at its last value.
                            int paddingT = tempY - startY - headContentHeight;
                            if (paddingT < ScreenUtil.dip2px(mContext, 100)) {
                                headView.setPadding(headView.getPaddingLeft(), paddingT,
                                        headView.getPaddingRight(), headView.getPaddingBottom());
                                headView.invalidate();
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, a pull collapses to DONE and a release starts refreshing; the
                    // recording flags are cleared for the next gesture either way.
                    if (state != REFRESHING && state != DONE) {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    }
                    isRecored = false;
                    isBack = false;
                    break;

            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies state to the header views. Release flips the arrow forward, and pull reverses it
     * only when isBack marks a return from release. Refreshing shows the header in full with a
     * progress bar and a random entry of Constant.loadings. DONE hides the header again and resets
     * the arrow image.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextview.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(animation);
                tipsTextview.setText(R.string.pull_to_refresh_release_label);
                break;
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextview.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                if (isBack) {
                    isBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseAnimation);
                    tipsTextview.setText(R.string.pull_to_refresh_pull_label);
                } else {
                    tipsTextview.setText(R.string.pull_to_refresh_pull_label);
                }
                break;
            case REFRESHING:
                // Puts back the original top padding so the whole header stays visible while the
                // refresh runs.
                headView.setPadding(headView.getPaddingLeft(), headContentOriginalTopPadding,
                        headView.getPaddingRight(), headView.getPaddingBottom());
                headView.invalidate();
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextview.setText(Constant.loadings[(int)(Math.random() * Constant.loadings.length)]);
                tipsTextview.setTextSize(12);
                TTLog.d("tag","tipsTextView display text is =============" + tipsTextview.getText().toString());
                lastUpdatedTextView.setVisibility(View.GONE);
                break;
            case DONE:
                progressBar.setVisibility(View.GONE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                headView.setPadding(headView.getPaddingLeft(), -1 * headContentHeight,
                        headView.getPaddingRight(), headView.getPaddingBottom());
                headView.invalidate();
                tipsTextview.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }

    /**
     * Starts a refresh without a gesture: jumps to the top, shows the refreshing header and calls
     * the listener. The refreshable flag is not checked.
     */
    public void clickRefresh() {
        setSelection(0);
        state = REFRESHING;
        changeHeaderViewByState();
        onRefresh();
    }

    public void setOnLoadAndRefreshListener(OnLoadAndRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadAndRefreshListener {
        public void loadMore();

        public void onRefresh();
    }

    public interface OnLoadMoreListener {
        public void loadMore();
    }

    /**
     * Sets the last-updated text, then returns the header to DONE.
     */
    public void onRefreshComplete(String updateDate) {
        lastUpdatedTextView.setText(updateDate);
        onRefreshComplete();
    }

    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();

    }

    /**
     * Does nothing without a listener. The network check runs after the listener is called and
     * only shows a toast; the refresh request has already been made.
     */
    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
            if(!AppUtil.IsNetworkConnected(mContext)){
                DoufuUtils.netWorkErrorToast(mContext);
            }
        }

    }

    /**
     * Measures a view that has no parent yet. A parent spec of 0 is UNSPECIFIED with size 0, so
     * this list does not limit the width. The height is exact for a positive layout height and
     * unspecified otherwise, so the header reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Each layout pass enables the list again, so a setEnabled(false) made elsewhere lasts only
     * until the next layout.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        this.setEnabled(true);
    }

    public boolean isLoadmoreable() {
        return loadmoreable;
    }

    /**
     * The footer is inflated and added once, on the first enable. A later disable leaves it
     * attached and only stops automatic loading.
     */
    public void setLoadmoreable(boolean loadmoreable) {
        if (loadmoreable && footView == null) {
            footView = (LinearLayout) inflater.inflate(R.layout.listview_footer, null);

            footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
            loadCompleteImg = (ImageView) footView.findViewById(R.id.listview_foot_load_complete);
            loadCompleteImg.setVisibility(View.GONE);
            footProgress = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);

            if (progressType == 1) {
                footProgress.setScrollBarStyle(R.style.loading_diaobao);
            }

            addFooterView(footView);


            setOnScrollListener(this);
        }
        this.loadmoreable = loadmoreable;
    }

    /**
     * Runs only with refreshListener set. It shows the footer in its loading look, then calls
     * refreshListener.loadMore and, if set, loadMoreListener.loadMore. It uses the footer views
     * directly, so setLoadmoreable(true) must come first.
     */
    public void loadMore() {
        if (refreshListener != null) {
            footView.setVisibility(View.VISIBLE);
            footMore.setText(Constant.loadings[(int)(Math.random() * Constant.loadings.length)]);
            footMore.setVisibility(View.VISIBLE);
            loadCompleteImg.setVisibility(View.GONE);
            footProgress.setVisibility(View.VISIBLE);

            refreshListener.loadMore();
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }

    }

    /**
     * Gives the loading look without calling any listener, and does nothing until all footer views
     * are inflated.
     */
    public void loadMoreView() {
        if (footView != null && footMore != null && loadCompleteImg != null && footProgress != null) {

            footView.setVisibility(View.VISIBLE);
            footMore.setText(Constant.loadings[(int)(Math.random() * Constant.loadings.length)]);
            footMore.setTextSize(12);
            footMore.setVisibility(View.VISIBLE);
            loadCompleteImg.setVisibility(View.GONE);
            footProgress.setVisibility(View.VISIBLE);
        }
    }

    public void loadMoreNoComplete() {
        if (footProgress != null) {
            footProgress.setVisibility(View.VISIBLE);
        }
        if (footMore != null) {
            footMore.setVisibility(View.VISIBLE);
            loadCompleteImg.setVisibility(View.GONE);
        }
    }

    /**
     * Full lists show the completion image in place of the progress bar and text; otherwise the
     * whole footer is hidden until the next load shows it again.
     */
    public void loadMoreComplete() {
        if (isFull) {
            if (footProgress != null) {
                footProgress.setVisibility(View.GONE);
            }
            if (footMore != null) {
                footMore.setVisibility(View.GONE);
                loadCompleteImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (footView != null) {
                footView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Idle footer look: no progress bar, and the fixed prompt text.
     */
    public void loadMoreData() {
        if (footProgress != null) {
            footProgress.setVisibility(View.GONE);
        }
        if (footMore != null) {
            footMore.setText("上拉更多");
            footMore.setVisibility(View.VISIBLE);
            loadCompleteImg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure text and makes the footer tappable. The tap retries through loadMore and
     * then clears its own listener, so later taps send no request until the next timeout.
     */
    public void loadMoreTimeout() {
        if (footProgress != null && footMore != null) {
            footProgress.setVisibility(View.GONE);
            footMore.setText(Constant.loadingFail);
            footMore.setVisibility(View.VISIBLE);
            loadCompleteImg.setVisibility(View.GONE);
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshListener != null) {
                        loadMore();
                        footView.setOnClickListener(null);
                    }
                }
            });
        }
    }


    public ImageView getLoadCompleteImg() {
        return loadCompleteImg;

    }

    public void setLoadCompleteImg(ImageView loadCompleteImg) {
        this.loadCompleteImg = loadCompleteImg;
    }

    public View getFootView() {
        return footView;
    }

    public TextView getFootMore() {
        return footMore;
    }

    public View getFootProgress() {
        return footProgress;
    }


    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean isFull) {
        this.isFull = isFull;
    }

    public int getCurrentScrollState() {
        return currentScrollState;
    }

    public void setCurrentScrollState(int currentScrollState) {
        this.currentScrollState = currentScrollState;
    }

    public int getHeaderSpace() {
        return headerSpace;
    }

    public void setHeaderSpace(int headerSpace) {
        this.headerSpace = headerSpace;
    }

    public LinearLayout getHeadView() {
        return headView;
    }

    public void setHeadView(LinearLayout headView) {
        this.headView = headView;
    }

    public LinearLayout getSpaceHeader() {
        return spaceHeader;
    }

    public void setSpaceHeader(LinearLayout spaceHeader) {
        this.spaceHeader = spaceHeader;
    }

    /**
     * Sums absolute movement since the press. Once the horizontal total passes the vertical one,
     * it returns false so the list leaves the gesture to its children. Example: moves of (10,2)
     * and (8,3) give x 18 against y 5. Otherwise super decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();


                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;


                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Picks colours from the application's night-mode flag; each block checks its own views, so
     * footer colours apply only after the footer is inflated.
     */
    public void changeBgView() {
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            darkBgView();
        }else {
            dayBgView();
        }
    }

    private void dayBgView() {
        if(tipsTextview != null){
            tipsTextview.setTextColor(getResources().getColor(R.color.black));
            lastUpdatedTextView.setTextColor(getResources().getColor(R.color.black));
            progressBar.setAlpha(1.0F);
        }
        if(footMore != null){
            footMore.setTextColor(getResources().getColor(R.color.text_color_33));
            footProgress.setAlpha(0.8f);
        }
    }

    private void darkBgView() {
        if (tipsTextview != null) {
            tipsTextview.setTextColor(getResources().getColor(R.color.text_dark));
            lastUpdatedTextView.setTextColor(getResources().getColor(R.color.text_dark));
            progressBar.setAlpha(1.0F);
        }
        if (footMore != null) {
            footMore.setTextColor(getResources().getColor(R.color.text_dark));
            footProgress.setAlpha(0.8f);
        }
    }
}
