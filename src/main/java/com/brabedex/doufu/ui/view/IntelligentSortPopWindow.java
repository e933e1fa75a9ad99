/*
 * Shows a full-screen popup of filter groups, one titled grid per NovelSortUpBean, where the user
 * picks one NovelSortBean per group and then confirms the whole set. The constructor copies the
 * given groups into its own list, inflates the frame and then builds one grid and adapter per
 * group; setNovelSortUpBeanList replaces the groups and rebuilds them the same way. A grid click
 * writes the choice into the group bean and into its adapter. The reset button moves every group
 * back to its first entry, and the confirm button hands the list to the listener and dismisses.
 * adapterList and novelSortUpBeanList are kept index-aligned, and reset relies on that.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelSortBean;
import com.brabedex.doufu.bean.NovelSortUpBean;
import com.brabedex.doufu.ui.adapter.NovelSortAdapter;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class IntelligentSortPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The list is this popup's own, but the group objects in it are shared with the caller and are
     * changed in place as selections are made.
     */
    private List<NovelSortUpBean> novelSortUpBeanList = new ArrayList<>();
    /**
     * Holds one adapter per group, in the same order as novelSortUpBeanList; it is cleared and
     * refilled on each rebuild.
     */
    private List<NovelSortAdapter> adapterList = new ArrayList<>();
    private Context mContext;
    private LinearLayout contentLayout;
    private View outLayout;
    private IntelligentSortSelSort intelligentSortSelSortListener;

    public IntelligentSortPopWindow(Context mContext,List<NovelSortUpBean> novelSortUpBeans) {
        super(mContext);
        this.mContext = mContext;
        if(novelSortUpBeans!=null){
            novelSortUpBeanList.addAll(novelSortUpBeans);
        }
        // initView must run first, because initDate adds its rows to contentLayout, which initView
        // assigns.
        initView();
        initDate();
    }

    public void setIntelligentSortSelSortListener(IntelligentSortSelSort intelligentSortSelSortListener) {
        this.intelligentSortSelSortListener = intelligentSortSelSortListener;
    }

    public void setNovelSortUpBeanList(List<NovelSortUpBean> novelSortUpBeans) {
        novelSortUpBeanList.clear();
        if(novelSortUpBeans!=null){
            novelSortUpBeanList.addAll(novelSortUpBeans);
        }
        // Old rows are removed before rebuilding so that no group is shown twice.
        contentLayout.removeAllViews();
        initDate();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sort_intelligent_pop_layout, null);
        contentLayout = (LinearLayout) layout.findViewById(R.id.sort_intellingent_content_layout);
        outLayout = layout.findViewById(R.id.sort_intellingent_out_layout);
        layout.findViewById(R.id.sort_reset_btn).setOnClickListener(this);
        layout.findViewById(R.id.sort_sure_btn).setOnClickListener(this);
        setContentView(layout);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setAnimationStyle(R.style.Animation_Top_Bottom);
        // The translucent black background dims whatever lies behind the popup.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Taps on the area around the content reach onClick, which dismisses the popup.
        outLayout.setOnClickListener(this);
    }

    /**
     * Builds one row per group from a title, a grid of its entries and a divider line. A group
     * with no selection yet gets its first entry selected: groups A(x, y) and B(empty) end with A
     * selecting x and B still selecting nothing.
     */
    private void initDate() {
        adapterList.clear();
        for (int i = 0; i < novelSortUpBeanList.size(); i++) {
            final NovelSortUpBean novelSortUpBean = novelSortUpBeanList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.sort_intelligent_item, null);
            TextView titleTxt = (TextView) view.findViewById(R.id.sort_intellingent_item_title);
            View lineView = view.findViewById(R.id.sort_intelligent_item_line);
            // Only the last row's divider is resized, to a 0.5dp line with a 12dp top margin.
            if (i == novelSortUpBeanList.size() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 0.5f));
                layoutParams.setMargins(0, ScreenUtil.dip2px(mContext, 12f), 0, 0);
                lineView.setLayoutParams(layoutParams);
            }
            NoScrollGridView noScrollGridView = (NoScrollGridView) view.findViewById(R.id.sort_intellingent_item_gdView);
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NovelSortAdapter adapter = (NovelSortAdapter) parent.getAdapter();
                    NovelSortBean novelSortBean = adapter.getItem(position);
                    // The group is looked up by indexOf, which uses the bean's equals. When the
                    // group is absent the index is -1, so only the adapter below is updated.
                    int novelSortUpIndex = novelSortUpBeanList.indexOf(novelSortUpBean);
                    if(novelSortUpIndex>-1&&novelSortUpIndex<novelSortUpBeanList.size()){
                        novelSortUpBean.setSelNovelSortBean(novelSortBean);
                        novelSortUpBeanList.set(novelSortUpIndex,novelSortUpBean);
                    }
                    // The adapter gets the same selection so the grid redraws its highlight at
                    // once.
                    adapter.setSelNovelSortBean(novelSortBean);
                    adapter.notifyDataSetChanged();
                }
            });
            List<NovelSortBean> novelSortBeanList = novelSortUpBean.getList();
            NovelSortBean selNovelSortBean = novelSortUpBean.getSelNovelSortBean();
            // Defaults to the first entry only when nothing is selected and the list has entries;
            // an empty or null list leaves the selection null.
            if(selNovelSortBean==null&&novelSortBeanList!=null&&novelSortBeanList.size()>0){
                selNovelSortBean = novelSortBeanList.get(0);
                novelSortUpBean.setSelNovelSortBean(selNovelSortBean);
            }
            NovelSortAdapter adapter = new NovelSortAdapter(mContext, novelSortUpBean.getList());
            adapter.setSelNovelSortBean(selNovelSortBean);
            noScrollGridView.setAdapter(adapter);
            titleTxt.setText(novelSortUpBean.getTitle());
            adapterList.add(adapter);
            contentLayout.addView(view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_intellingent_out_layout:
                dismiss();
                break;
            case R.id.sort_reset_btn:
                resetData();
                break;
            case R.id.sort_sure_btn:
                if(intelligentSortSelSortListener!=null){
                    // The listener receives the popup's internal list itself, with each group
                    // carrying its chosen entry.
                    intelligentSortSelSortListener.selSortListener(novelSortUpBeanList);
                }
                dismiss();
                break;
        }
    }

    /**
     * Puts every non-empty group back to its first entry; groups with a null or empty list keep
     * their current selection. It then pushes each group's selection into the adapter at the same
     * index.
     */
    private void resetData() {
        for(NovelSortUpBean novelSortUpBean : novelSortUpBeanList){
            List<NovelSortBean> novelSortBeans = novelSortUpBean.getList();
            if(novelSortBeans!=null&&novelSortBeans.size()>0){
                NovelSortBean selNovelSortBean = novelSortBeans.get(0);
                novelSortUpBean.setSelNovelSortBean(selNovelSortBean);
            }
        }
        for(int i = 0;i < adapterList.size();i++){
            NovelSortAdapter adapter = adapterList.get(i);
            if(novelSortUpBeanList!=null&&i< novelSortUpBeanList.size()){
                NovelSortBean novelSortBean = novelSortUpBeanList.get(i).getSelNovelSortBean();
                if(adapter!=null){
                    adapter.setSelNovelSortBean(novelSortBean);
                    adapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Callback run when the confirm button is pressed, before the popup dismisses.
     */
    public interface IntelligentSortSelSort{
        void selSortListener(List<NovelSortUpBean> novelSortBeanList);
    }
}
