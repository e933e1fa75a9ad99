/*
 * Shows a paged, pull-to-refresh staggered grid that the user can switch between one and two
 * columns, built on the list, adapter and paging cursor kept by DoufuContentFragment. Each page of
 * server data reaches displayHttpData, which clears the list on a first page, appends the new
 * items, marks every item's special type for the current column mode and stores the next cursor.
 * Scroll callbacks slide the column switch button out of view or back, and record the first
 * visible position that the list returns to after the columns change.
 */
package com.brabedex.doufu.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.ui.fragment.DoufuContentFragment;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.SharedPreferenceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonLatestFragment extends DoufuContentFragment {
    // 漫画最新界面的下拉列表的上方两个按钮的位置变化，false代表不可见，true代表可见
    private static boolean isTopLayoutVisiable = true;
    private static final int topLayoutHeight = 100;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Column count, 2 or 1; initData replaces it with the saved preference, which defaults to 2.
     */
    int currentLayoutType = 2;
    private ImageView chooseTypeStaggle;
    private List<MineAbstractBean> mDataList;
    private int currentScanPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drawcircle_cartoon_fragment_layout, container, false);
        mContext = getActivity();
        // initData must run first because it sets mDataList and currentLayoutType, which initView
        // needs for the adapter and layout manager; displayHttpData drops responses while the
        // adapter is null.
        initData();
        initView();
        listViewRefresh();
        initWaitWindow();
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataList = super.mDataList;
        currentLayoutType = SharedPreferenceUtil.getCartoonDisplayType(mContext, 2);
    }

    @Override
    protected void initView() {

        super.initView();
        waitBar = (ProgressBar) rootView
                .findViewById(R.id.xlistview_footer_progressbar);
        swipeLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listViewRefresh();
                // Once a reload starts, waitBar replaces the swipe spinner, and swiping stays
                // disabled until the list reports it is back at the top.
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(false);
                waitBar.setVisibility(View.VISIBLE);
            }
        });

        adapter = new RecyclerViewAdapterAsListView<>(mContext, mDataList);
        listView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view_id);
        listView.setAdapter(adapter);

        setLayoutManager(currentLayoutType);
        listView.setLayoutManager(layoutManager);

        chooseTypeStaggle = (ImageView) rootView.findViewById(R.id.draw_layout_type_change);
        chooseTypeStaggle.setOnClickListener(topLayoutClickListener);

        listView.setOnScrollToTopListener(new MyRecyclerView.OnScrollToTopListener() {
            @Override
            public void refresh() {
                swipeLayout.setEnabled(true);
            }

            @Override
            public void notAtTopInScrollView(int downORup, int pos) {
                swipeLayout.setEnabled(false);
                // Moves with an absolute pos of 3 or less leave the button alone. Otherwise it
                // hides only when downORup exceeds topLayoutHeight and pos is positive: downORup
                // 150 with pos 10 hides it, while pos -10 shows it.
                if (Math.abs(pos) > 3) {
                    if (downORup > topLayoutHeight && pos > 0) {
                        topLayoutHide(true);
                    } else {
                        topLayoutHide(false);
                    }
                }
                // 当不在recyclerView顶部时，保存当前的位置
                currentScanPos = layoutManager
                        .findFirstVisibleItemPositions(null)[0];
            }
        });

        listView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                listViewLoadMore();
            }
        });

    }

    @Override
    protected void displayHttpData(JSONObject jsonObject) {
        try {
            if (adapter == null) {
                return;
            }
            // An unchanged last cursor, or no cursor in the response, ends paging and reports the
            // pull complete to the adapter; a new cursor keeps paging open.
            if (jsonObject.has("last")) {
                if (last.equals(jsonObject.getString("last"))) {
                    hasMoreContent = false;   //沒有下一页了
                    adapter.pullComplete(true);
                } else {
                    hasMoreContent = true;
                    adapter.pullComplete(false);
                }
            } else {
                hasMoreContent = false;   //沒有下一页了
                adapter.pullComplete(true);
            }
            // last still holds the previous cursor here; an empty value means a first page or a
            // refresh, so the old items are cleared before the new ones are appended.
            if (last.equals("")) {
                if (mDataList != null) {
                    mDataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            JSONArray childList = jsonObject.getJSONArray(dataName);
            List<MineAbstractBean> list = DiaobaoUtil.json2list(classType, childList);
            mDataList.addAll(list);
            // Sets bit 2 on every item, old and new, in two-column mode, and clears it otherwise.
            if (currentLayoutType == 2) {
                setSpecialTypeToBean(2, 1);
            } else {
                setSpecialTypeToBean(2, 0);
            }
            adapter.notifyDataSetChanged();
            // The cursor is stored only after the items are added; without a last key this call
            // throws, so the catch leaves last unchanged.
            last = jsonObject.getString("last");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener topLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.draw_layout_type_change) {
                setTopLayoutUi();
            }
        }
    };


    private void setTopLayoutUi() {
        if (layoutManager == null || listView == null) {
            return;
        }
        // Swaps 1 and 2; any other value is kept and takes the else branch below.
        if (currentLayoutType == 1) {
            currentLayoutType = 2;
        } else if (currentLayoutType == 2) {
            currentLayoutType = 1;
        }
        if (currentLayoutType == 2) {
            chooseTypeStaggle.setImageResource(R.drawable.one_span_btn_icon);
            setSpecialTypeToBean(2, 1);
        } else {
            chooseTypeStaggle.setImageResource(R.drawable.two_span_btn_icon);
            setSpecialTypeToBean(2, 0);
        }
        // Saved before the rebuild so the next initData restores it; the list then scrolls back to
        // the position recorded while scrolling.
        SharedPreferenceUtil.saveCartoonDisplayType(getActivity(), currentLayoutType);
        setLayoutManager(currentLayoutType);
        listView.scrollToPosition(currentScanPos);
    }

    /**
     * topLayout隐藏和显示的动画效果
     *
     * @param isHide
     */
    private void topLayoutHide(boolean isHide) {
        // Acts only on a real change: with isTopLayoutVisiable true, topLayoutHide(false) returns
        // at once and topLayoutHide(true) animates.
        if (isHide != isTopLayoutVisiable) {
            return;
        }
        ObjectAnimator animator = null;
        // Hiding slides the button from translationY 0 down to its measured height plus 100, e.g.
        // 48 + 100 = 148; showing runs from 148 back to 0.
        if (isHide) {
            /*
             * ObjectAnimator ay =null; ay=ObjectAnimator.ofFloat(view,
             * "translationX",v1,v2,v3,v4); 第一个参数设置view的属性为translationX，后面可以接的变量参数，
             * 根据个数：2个分别表示从属性第一个值变化到第二个值，3个表示从最初的值变化到2，再变化到3,4个表示从最初变到2然后3最后4，
             * 后面的参数也可以用次方法保存： float[] v1={1,2,3};
             */
            animator = ObjectAnimator.ofFloat(chooseTypeStaggle, "translationY",
                    new float[]{0, chooseTypeStaggle.getMeasuredHeight() + topLayoutHeight});
        } else {
            animator = ObjectAnimator.ofFloat(chooseTypeStaggle, "translationY",
                    new float[]{chooseTypeStaggle.getMeasuredHeight() + topLayoutHeight, 0});
        }
        if (animator != null) {
            animator.setDuration(500);
            animator.start();
            isTopLayoutVisiable = !isHide;
        }
    }

    private void setLayoutManager(int type) {
        layoutManager = new StaggeredGridLayoutManager(type, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
    }

    /**
     * Sets the bits of type in every item's special type when addOrMinus is 1 and clears them when
     * it is 0; any other value, or a null list, does nothing. E.g. with type 2, special type 5
     * becomes 5 | 2 = 7, and 7 & ~2 gives 5 again.
     */
    private void setSpecialTypeToBean(int type, int addOrMinus) {
        if (mDataList != null) {
            if (addOrMinus == 1) {
                for (MineAbstractBean minBean : mDataList) {
                    minBean.setSpecialType(minBean.getSpecialType() | type);
                }
            } else if (addOrMinus == 0) {
                for (MineAbstractBean minBean : mDataList) {
                    minBean.setSpecialType(minBean.getSpecialType() & (~type));
                }
            }
        }
    }
}
