/*
 * Shows a titled home-page section of ranked novels in a two-column grid, with an optional "more"
 * entry. The constructor inflates the layout and stores the bean's title, more link and event
 * data. It then applies day or night colours, sets up the more click and builds the grid once. No
 * method here replaces the content afterwards, so what the constructor builds is what the view
 * shows.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicRankAdapter;

import java.util.List;

public class NovelTopicRankView extends LinearLayout {

    private TextView tvTitle, tv_more;
    private RecyclerView mRecyclerView;
    private Context context;
    private View linearLayout0, root_layout, llMore;
    private String moreUrl;
    private String title;
    private EventBean eventBean;
    private List<DFHomeNovelBeans> list;
    private String type;

    public NovelTopicRankView(Context context) {
        super(context);
    }

    public NovelTopicRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * pageType is not stored in a field; only the click listener captures it, together with type.
     */
    public NovelTopicRankView(Context context, DFHomeNovelContentBeans bean, String type, ContentType contentType, String pageType) {
        this(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.topic_novel_rank_grid_view, null);
        this.context = context;
        this.type = type;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);
        tvTitle.setText(bean.getTitle());
        moreUrl = bean.getMore_url();
        title = bean.getTitle();
        eventBean = bean.getEventData();
        changeDayModelBg();
        list = bean.getList();
        // moreUrl and title are captured from the bean at construction. A link containing "/weex/"
        // opens a weex page; any other link, including null, goes to goToNovelMoreActivity with
        // this section's title and type.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addRightTopBtnEvent(context, eventBean, type, pageType);
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else {
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
                }
            }
        });
        // The entry is hidden whenever the link is null or empty, so the click handler runs only
        // for a non-empty link.
        if (!TextUtils.isEmpty(bean.getMore_url())) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        setData(list);
        addView(view);
    }

    /**
     * A null list leaves the RecyclerView with no adapter or layout manager, so the grid area
     * stays empty. The grid has two columns with scrolling turned off, so six items, for example,
     * fill three rows that all show at once.
     */
    private void setData(List<DFHomeNovelBeans> dfHomeNovelBeans) {
        if (dfHomeNovelBeans != null) {
            NovelTopicRankAdapter adapter = new NovelTopicRankAdapter(context, dfHomeNovelBeans, eventBean);
            MeasuredGridLayoutManager layoutManager = new MeasuredGridLayoutManager(getContext(), 2);
            layoutManager.setScrollEnabled(false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        }
    }


    /**
     * Reads the app-wide night flag at call time. Unlike the other topic views, this one has no
     * spacer view to recolour.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * 日间模式 设置控件背景颜色和字体颜色
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
    }

    /**
     * 夜间模式 设置控件背景颜色和字体颜色
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }

}
