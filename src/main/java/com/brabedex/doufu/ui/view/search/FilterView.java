/*
 * Builds a bar with two drop-down panels, one for sort order and one for filter tags, over a
 * background that dims the screen. Each button slides its own panel in or out. Before a panel
 * opens, the other one is closed, so at most one is shown. Choosing a sort option closes
 * everything and reports the option to the listener at once. Filter choices build up in a map of
 * group title to chosen option and are reported only when the finish button is pressed. hideLayout
 * lets the owning screen close the panels and, if asked, restore both selections to their start
 * state.
 */
package com.brabedex.doufu.ui.view.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.TagViewGroup;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 排序筛选View
 */
public class FilterView extends LinearLayout {
    private OnFilterListen onFilterListen;
    private Context mContext;
    /**
     * Must equal one of the titles built in setSortList for that row to show as selected; it
     * starts as the first entry of that list.
     */
    private String selectSort = "综合排序";
    /**
     * Keyed by the group title shown above each tag group, with the chosen option as value.
     * Putting an option for a group replaces any earlier one, so a group holds at most one choice.
     */
    private HashMap<String, String> selectFilter = new HashMap<>();

    private View btnReset;
    private View btnFinish;
    private View btnSort;
    private View btnFilter;
    private ListView mListView;
    private FilterSortAdapter adapter;
    private View layFilter;
    private View laySort;

    private View layBg;

    private ViewGroup layFilterContent;
    private View ivLeftArrow;
    private View ivRightArrow;
    private TextView tvSort;

    public FilterView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Rebuilds the fixed option list on every call and passes the current selectSort, so the
     * highlighted row follows the latest choice.
     */
    private void setSortList() {
        List<String> list = new ArrayList<>();
        list.add("综合排序");
        list.add("最近更新");
        list.add("收藏量");
        list.add("综合分");

        adapter.setData(list, selectSort);
    }

    /**
     * The LinkedHashMap keeps insertion order, so the groups appear top to bottom in the order
     * they are put here.
     */
    private void setFilterData() {
        LinkedHashMap<String, List<String>> filterHashMap = new LinkedHashMap<>();

        List<String> list1 = new ArrayList<>();
        list1.add("连载");
        list1.add("完结");
        filterHashMap.put("进度", list1);

        List<String> list2 = new ArrayList<>();
        list2.add("免费");
        list2.add("付费");
        list2.add("会员免费");
        filterHashMap.put("价格", list2);

        for (Map.Entry<String, List<String>> entry : filterHashMap.entrySet()) {
            // Each group gets its own inflated block with a title and a TagViewGroup of option
            // tags. The block is appended to layFilterContent, so that view must already be looked
            // up.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_filter, null);
            TagViewGroup filterGroup = view.findViewById(R.id.filterGroup);
            TextView tvFilterTitle = view.findViewById(R.id.tvFilterTitle);
            tvFilterTitle.setText(entry.getKey());

            for (int i = 0; i < entry.getValue().size(); i++) {
                // Tags are added in list order, so child i of filterGroup is the tag for option i.
                // The click handler relies on this when it looks children up by index. The casts
                // there also assume each item layout's root is the TextView.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_filter_item, null);
                final TextView tvContent = itemView.findViewById(com.welrara.douhua.R.id.tvContent);
                tvContent.setHeight(ScreenUtil.dip2px(mContext, 30));
                tvContent.setBackgroundResource(R.drawable.bg_tag_2radius);
                tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_1));
                tvContent.setText(entry.getValue().get(i));
                // Copied into a final local so the click listener can find its own position within
                // the group.
                final int finalI = i;
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView childAt = (TextView) filterGroup.getChildAt(finalI);
                        //选中就移除，没选中才添加，即单选多选即可
                        if (selectFilter.containsValue(childAt.getText().toString())) {
                            // Removing by the group key clears that group's choice. For example,
                            // tapping an already chosen option leaves its group with no entry in
                            // the map, and the tag returns to the plain style.
                            selectFilter.remove(entry.getKey());

                            childAt.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_1));
                            childAt.setBackgroundResource(R.drawable.bg_tag_2radius);
                        } else {
                            //进度单选 价格也单选
                            for (int j = 0; j < entry.getValue().size(); j++) {
                                TextView childView = (TextView) filterGroup.getChildAt(j);
                                if (finalI == j) {
                                    selectFilter.put(entry.getKey(), entry.getValue().get(j));

                                    childView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_57));
                                    childView.setBackgroundResource(R.drawable.bg_tag_2radius_select);
                                } else {
                                    childView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_1));
                                    childView.setBackgroundResource(R.drawable.bg_tag_2radius);
                                }
                            }
                        }
                    }
                });
                filterGroup.addView(itemView);
            }
            layFilterContent.addView(view);
        }
    }

    /**
     * Order matters here. The adapter must exist before setSortList, and layFilterContent must be
     * found before setFilterData. Both panels are hidden before the root view is attached to this
     * layout.
     */
    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_search_filter, null);
        //筛选
        layFilterContent = rootView.findViewById(R.id.layFilterContent);
        ivLeftArrow = rootView.findViewById(R.id.ivLeftArrow);
        ivRightArrow = rootView.findViewById(R.id.ivRightArrow);
        btnFinish = rootView.findViewById(R.id.btnFinish);


        //排序
        tvSort = rootView.findViewById(R.id.tvSort);
        btnReset = rootView.findViewById(R.id.btnReset);
        mListView = rootView.findViewById(R.id.mListView);
        adapter = new FilterSortAdapter(mContext);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        setSortList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the title back from the adapter so the stored selection always matches an
                // entry in the list.
                selectSort = adapter.getItem(position);
                tvSort.setText(selectSort);
                // Closes the panels before notifying, so the listener runs while the sort panel is
                // sliding away.
                hideContentLayout();
                //点击后刷新列表
                if (onFilterListen != null) {
                    onFilterListen.onSort(selectSort);
                }
            }
        });


        //父布局
        layFilter = rootView.findViewById(com.welrara.douhua.R.id.layFilter);
        layBg = rootView.findViewById(com.welrara.douhua.R.id.layBg);
        laySort = rootView.findViewById(com.welrara.douhua.R.id.laySort);
        btnSort = rootView.findViewById(R.id.btnSort);
        btnFilter = rootView.findViewById(R.id.btnFilter);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起动画
                if (laySort.getVisibility() == View.VISIBLE) {
                    translationYAnimation(laySort, false);
                    rotationAnimation(ivLeftArrow, false);
                    layBg.setVisibility(View.GONE);
                } else {
                    //显示动画
                    setSortList();
                    // Closes the filter panel and its arrow first, so only the sort panel opens.
                    translationYAnimation(layFilter, false);
                    rotationAnimation(ivRightArrow, false);

                    translationYAnimation(laySort, true);
                    rotationAnimation(ivLeftArrow, true);
                    layBg.setVisibility(View.VISIBLE);
                }
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起动画
                if (layFilter.getVisibility() == View.VISIBLE) {
                    translationYAnimation(layFilter, false);
                    rotationAnimation(ivRightArrow, false);
                    layBg.setVisibility(View.GONE);
                } else {
                    //显示动画
                    translationYAnimation(laySort, false);
                    rotationAnimation(ivLeftArrow, false);

                    translationYAnimation(layFilter, true);
                    rotationAnimation(ivRightArrow, true);
                    layBg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the dimmed background closes both panels without reporting anything.
        layBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContentLayout();
            }
        });

        // Resets only the filter tags and map; the sort choice stays and the listener is not
        // called.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterListen != null) {
                    // Passes the same map instance this view keeps editing, not a snapshot of it.
                    onFilterListen.onFilter(selectFilter);
                }
                hideContentLayout();
            }
        });

        setFilterData();

        // At construction the panels have not been laid out, so getHeight is 0. Both slides then
        // run from 0 to 0 and end by setting GONE. The arrows are already at 0 degrees, so their
        // rotations are skipped.
        hideContentLayout();
        addView(rootView);
    }

    /**
     * 显示内容动画
     *
     * @param view
     * @param isVisible
     */
    private void translationYAnimation(final View view, final boolean isVisible) {
        float fromY = 0;
        float toY = 0;
        if (isVisible) {
            // Made visible before the slide so the panel is drawn as it moves in.
            view.setVisibility(View.VISIBLE);
            fromY = -view.getHeight();
            toY = 0;
        } else {
            fromY = 0;
            toY = -view.getHeight();
        }

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        translationY.setDuration(300);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final visibility is set here, after the animation, which is why the toggle
                // buttons see a closing panel as still visible until the slide ends.
                if (isVisible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationY.start();
    }

    /**
     * 箭头动画
     */
    private void rotationAnimation(final View view, final boolean isShow) {
        float fromY = 0;
        float toY = 0;
        if (isShow) {
            fromY = 0;
            toY = 180;
        } else {
            fromY = 180;
            toY = 0;
        }
        // Skips the animation when the arrow is already at the target angle. Without this, closing
        // an arrow that is already at 0 would make it jump to 180 and turn back.
        if (view.getRotation() == toY) {
            return;
        }
        ObjectAnimator btnMenuFilter = ObjectAnimator.ofFloat(view, "rotation", fromY, toY);
        btnMenuFilter.setDuration(300);
        btnMenuFilter.start();
    }

    /**
     * 隐藏内容部分
     */
    private void hideContentLayout() {
        // Runs the closing slide on both panels even if one is already hidden; that panel animates
        // from 0 to its negative height and is set GONE again.
        translationYAnimation(laySort, false);
        translationYAnimation(layFilter, false);

        rotationAnimation(ivLeftArrow, false);
        rotationAnimation(ivRightArrow, false);

        layBg.setVisibility(View.GONE);
    }

    /**
     * 重置排序
     */
    private void resetSort() {
        // Restores the default label and highlight without calling the listener.
        selectSort = "综合排序";
        tvSort.setText("综合排序");
        setSortList();
    }

    /**
     * 重置筛选
     */
    private void resetFilter() {
        // Clearing the views and rebuilding them from setFilterData is how every tag returns to
        // the plain style. Clearing the map also empties the instance earlier returned by
        // getSelectFilter or passed to onFilter.
        layFilterContent.removeAllViews();
        selectFilter.clear();
        setFilterData();
    }

    /**
     * 外部隐藏浮层
     *
     * @param reSet 是否恢复默认状态，true=恢复，false=不恢复
     */
    public void hideLayout(boolean reSet) {
        // Panels are always closed; selections are restored only when reSet is true.
        hideContentLayout();
        if (reSet) {
            resetSort();
            resetFilter();
        }
    }


    public void setOnFilterListen(OnFilterListen onFilterListen) {
        this.onFilterListen = onFilterListen;
    }

    public String getSelectSort() {
        return selectSort;
    }


    /**
     * Returns the live map, so changes the caller makes to it also change which filters this view
     * reports.
     */
    public HashMap<String, String> getSelectFilter() {
        return selectFilter;
    }
}
