/*
 * Builds a titled section that shows novel entries in a horizontally scrolling list, with an
 * optional "more" control, and can later swap in new content. The data constructor inflates the
 * layout, finds the child views, shows the spacer, copies the title and more URL, applies colours,
 * wires the more click, and attaches an adapter that it keeps in a field. refrush later overwrites
 * title, moreUrl and list and pushes the new list into that adapter, so the more click, which
 * reads those fields, follows the refreshed values. The event data it records still comes from the
 * bean given to the constructor.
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
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicHorizontalAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NovelTopicHorizontalView extends LinearLayout {
    private Context context;
    private TextView tvTitle, tv_more;
    private View llMore;
    private RecyclerView listView;
    private List<DFHomeNovelBeans> list;
    private View laySpace;
    private NovelTopicHorizontalAdapter adapter;
    private View layoutContainer;
    private View root_layout;
    private String moreUrl;
    private String title;

    public NovelTopicHorizontalView(@NonNull Context context) {
        super(context);
    }

    public NovelTopicHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with a null parent, so the layout's root attributes are not applied. addView at the
     * end attaches the tree with default parameters.
     */
    public NovelTopicHorizontalView(final Context context, DFHomeNovelContentBeans dfHomeNovelContentBeans, String type, String pageType) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_horizontal_view, null);
        this.context = context;
        layoutContainer = view.findViewById(R.id.home_dfnovel_layout0);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        root_layout = view.findViewById(R.id.root_layout);
        laySpace = view.findViewById(R.id.laySpace);
        // The spacer is always shown in this section, and dayBg and darkBg colour it.
        laySpace.setVisibility(VISIBLE);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);
        // The listView field is used only for background colours. The adapter is attached further
        // down through a second lookup of the same id, which returns this same RecyclerView.
        listView = (RecyclerView) view.findViewById(R.id.listView);
        tvTitle.setText(dfHomeNovelContentBeans.getTitle());
        moreUrl = dfHomeNovelContentBeans.getMore_url();
        title = dfHomeNovelContentBeans.getTitle();
        // Must come after listView, laySpace and the other views are found, since both colour
        // methods dereference them.
        changeDayModelBg();
        list = dfHomeNovelContentBeans.getList();
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addRightTopBtnEvent(context, dfHomeNovelContentBeans.getEventData(), type, pageType);
                // A URL containing "/weex/" opens SimpleWeexActivity. Anything else, including
                // null, opens the novel "more" screen with the current title and the constructor's
                // type.
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else {
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
                }
            }
        });
        // Null and "" both count as empty here, so either one hides the more control.
        if (!TextUtils.isEmpty(dfHomeNovelContentBeans.getMore_url())) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.listView);

        MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(context) ;
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The horizontal manager keeps scrolling on, unlike the grid section, so entries beyond
        // the screen width can be swiped into view.
        layoutManager.setScrollEnabled(true);
        // The adapter is stored in a field so refrush can give it a new list instead of building a
        // new adapter.
        adapter = new NovelTopicHorizontalAdapter(context, list, ContentType.TAG, type, title, dfHomeNovelContentBeans.getEventData(), pageType);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        addView(view);


    }

    /**
     * A null bean is ignored. Otherwise the title decides whether anything changes.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean dataBean) {
        if (dataBean != null) {
            // Content is applied only when the incoming title is empty or differs from the current
            // one. With the current title "A", an incoming "A" is skipped even if its list
            // changed, while "B" or "" is applied. A null title counts as empty and stores null as
            // the title.
            if (TextUtils.isEmpty(dataBean.getTitle()) || !dataBean.getTitle().equals(title)) {
                moreUrl = dataBean.getMore_url();
                title = dataBean.getTitle();
                try {
                    // The bean's list is turned into text and reparsed as a JSON array. If parsing
                    // throws JSONException, list keeps its previous contents and the steps below
                    // still run with it.
                    list = DiaobaoUtil.json2list(DFHomeNovelBeans.class, new JSONArray(dataBean.getList().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These null checks cover views created through the plain constructors, where the
                // child views were never found.
                if (llMore != null) {
                    if (!TextUtils.isEmpty(dataBean.getMore_url())) {
                        llMore.setVisibility(VISIBLE);
                    } else {
                        llMore.setVisibility(GONE);
                    }
                }
                if (tvTitle != null) {
                    tvTitle.setText(dataBean.getTitle());
                }
                if (adapter != null) {
                    adapter.refrush(list);
                }


            }
        }
    }


    /**
     * Reads the global night flag when called. It relies on the child views from the data
     * constructor.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * Day palette. The RecyclerView gets a white background to match the inner container, and the
     * spacer gets a divider colour.
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_7));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_7));
        laySpace.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
    }

    /**
     * Night palette. The spacer uses the same dark background as the root, so it blends into it.
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        listView.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        laySpace.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
    }

}
