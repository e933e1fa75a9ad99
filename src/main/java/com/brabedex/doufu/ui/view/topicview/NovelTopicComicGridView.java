/*
 * Builds a home-page block with a module title, an optional "more" link and a four-column grid of
 * the module's items. The constructor inflates the layout, binds the views, applies day or night
 * colors, wires the more link and its visibility, then hands the list to a
 * NovelTopicComicGridAdapter inside a grid that does not scroll.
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
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicComicGridAdapter;

import java.util.List;

public class NovelTopicComicGridView extends LinearLayout {
    /**
     * The module's more URL; it decides both whether the link is shown and where a click on it
     * goes.
     */
    private String moreUrl;
    private String title;
    private String pageType;
    private String type;
    private View root_layout,llMore;
    private View linearLayout0;
    private TextView tvTitle;
    private TextView tv_more;
    private Context context;
    private EventBean eventBean;
    private List<DFHomeNovelBeans> list;
    private RecyclerView mRecyclerView;

    /**
     * These constructors inflate no layout, so changeDayModelBg needs the five-argument
     * constructor.
     */
    public NovelTopicComicGridView(Context context) {
        super(context);
    }

    public NovelTopicComicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicComicGridView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }




    /**
     * moodule must be non-null, since its title, URL, event data and list are read right away;
     * contentType is passed on to the adapter.
     */
    public NovelTopicComicGridView(Context mContext, DFHomeNovelContentBeans moodule, String type, ContentType contentType, String pageType) {
        super(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.topic_novel_grid_view, null);
        context = mContext;
        this.type = type;
        this.pageType = pageType;
        linearLayout0 = convertView.findViewById(R.id.home_dfnovel_layout0);
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.mRecyclerView);
        tv_more = (TextView) convertView.findViewById(R.id.tv_more);
        root_layout = convertView.findViewById(R.id.root_layout);
        tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        llMore = convertView.findViewById(R.id.llMore);
        //顶部
        tvTitle.setText(moodule.getTitle());
        moreUrl = moodule.getMore_url();
        title = moodule.getTitle();
        eventBean = moodule.getEventData();
        changeDayModelBg();
        list = moodule.getList();
        // The click reports the top-right button event. URLs containing "/weex/" then open
        // SimpleWeexActivity, and every other value, null included, goes to
        // CartoonServices.clickMore with the module title.
        llMore.setOnClickListener(view -> {
            UmengEventUtil.addRightTopBtnEvent(context, eventBean, type, pageType);
            if (moreUrl != null && moreUrl.contains("/weex/")) {
                SimpleWeexActivity.startActivity(context, moreUrl);
            }else{
                CartoonServices.clickMore(context, moreUrl, moodule.getTitle());
            }
        });
        // The link is visible only for a non-empty more URL; otherwise it is GONE, so its listener
        // cannot fire.
        if (!TextUtils.isEmpty(moodule.getMore_url())) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        setData(list, contentType);
        this.addView(convertView);
    }

    /**
     * A null list leaves the RecyclerView with no adapter. Each call builds a new adapter and a
     * new four-span MeasuredGridLayoutManager, with the manager's scrolling turned off.
     */
    private void setData(List<DFHomeNovelBeans> list, ContentType type) {
        if (list == null) return;
        NovelTopicComicGridAdapter adapter = new NovelTopicComicGridAdapter(context, list, type, eventBean, this.type, this.pageType);
        MeasuredGridLayoutManager manager = new MeasuredGridLayoutManager(getContext(), 4);
        manager.setScrollEnabled(false);//禁止滑动
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

    }


    /**
     * Reads the app-wide night-mode flag on each call and recolors only the container, the title
     * and the more text.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }

}
