/*
 * Builds a titled section that shows novel entries in a grid, with an optional "more" control
 * above it. The constructor that takes a content bean does all the work: it inflates the layout,
 * finds the child views, copies the title, more URL and event data from the bean, applies day or
 * night colours, wires the more click, hands the list to setData, and finally attaches the
 * inflated tree. The colour methods use the child views found there, so on a view built with the
 * other constructors those fields stay null.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicGridAdapter;

import java.util.List;

public class NovelTopicGridView extends LinearLayout {
    private Context context;
    private TextView tvTitle, tv_more;
    private View llMore;
    private List<DFHomeNovelBeans> list;
    private RecyclerView mRecyclerView;
    private View layoutContainer;
    private View root_layout;
    private EventBean eventBean;
    private String moreUrl;
    private String type;
    private String title;
    private String pageType;

    public NovelTopicGridView(@NonNull Context context) {
        super(context);
    }

    public NovelTopicGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates to this(context) so the LinearLayout is initialised, then inflates with a null
     * parent, so the layout's own root attributes are not applied and addView at the end attaches
     * it with default parameters.
     */
    public NovelTopicGridView(final Context context, DFHomeNovelContentBeans dfHomeNovelContentBeans, String type, ContentType item, String pageType) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_novel_grid_view, null);
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        layoutContainer = view.findViewById(R.id.home_dfnovel_layout0);
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);
        tvTitle.setText(dfHomeNovelContentBeans.getTitle());
        moreUrl = dfHomeNovelContentBeans.getMore_url();
        title = dfHomeNovelContentBeans.getTitle();
        eventBean = dfHomeNovelContentBeans.getEventData();
        // Must come after all four findViewById lookups, because dayBg and darkBg dereference
        // root_layout, layoutContainer, tvTitle and tv_more.
        changeDayModelBg();
        list = dfHomeNovelContentBeans.getList();
        // The listener reads the moreUrl and title fields when it is clicked, and records the
        // click event before it navigates.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addRightTopBtnEvent(context, eventBean, NovelTopicGridView.this.type, pageType);
                // A URL containing "/weex/" opens SimpleWeexActivity. Any other URL, including
                // null, goes to the novel "more" screen with the title and type. In practice a
                // null or empty URL never gets here, because the control is hidden below.
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else {
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
                }
            }
        });
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the more
        // control.
        if (!TextUtils.isEmpty(dfHomeNovelContentBeans.getMore_url())) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        // The recycler is filled before the inflated view is added to this layout.
        setData(list, item);
        addView(view);

    }

    /**
     * A null list skips everything, leaving the RecyclerView with no adapter or layout manager, so
     * the grid area shows nothing.
     */
    private void setData(List<DFHomeNovelBeans> list, ContentType item) {
        if (list != null) {
            NovelTopicGridAdapter novelTopicGridAdapter = new NovelTopicGridAdapter(context, list, item, eventBean, this.type, pageType);
            // The grid manager is given 4 and has scrolling turned off, so the rows are laid out
            // in full inside the parent instead of scrolling on their own.
            MeasuredGridLayoutManager layoutManager = new MeasuredGridLayoutManager(getContext(), 4);
            layoutManager.setScrollEnabled(false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(novelTopicGridAdapter);
        }
    }

    /**
     * Reads the application-wide night flag each time it is called, so a host can call it again
     * after the mode changes. It needs the child views found by the data constructor.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * Day palette: a list-item background outside, white inside the section, with separate text
     * colours for the title and the more label.
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
    }

    /**
     * Night palette: the same four views get dark background, foreground and text colours.
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }


}
