/*
 * Builds a home-page card with a title, an optional "more" row and a non-scrolling vertical list
 * of novel entries, filled from a DFHomeNovelContentBeans model. Only the four-argument
 * constructor inflates topic_nomal_view, finds the child views, applies day or night colours and
 * hands the list to a NovelTopicSimpleAdapter. changeDayModelBg uses fields that only that
 * constructor sets. refrush later swaps in the title, more URL and list from a ListBean and passes
 * the new list to the same adapter. A click on the more row logs an event through UmengEventUtil,
 * then opens either a weex page or the novel "more" screen, depending on moreUrl.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicSimpleAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NovelTopicSimpleView extends LinearLayout {

    private TextView tv_more;
    private View llMore;
    private View topSpacView;
    private View root_layout;
    private View linearLayout0;
    private TextView tvTitle;
    /**
     * title and moreUrl are read by the click listener at click time, so after refrush overwrites
     * them a click goes to the new target.
     */
    private String title;
    private String moreUrl;
    private NovelTopicSimpleAdapter adapter;
    private Context context;
    private List<DFHomeNovelBeans> list;

    public NovelTopicSimpleView(Context context) {
        super(context);
    }

    public NovelTopicSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * type and pageType are passed both to the analytics call on the more row and to the adapter.
     */
    public NovelTopicSimpleView(final Context context, final DFHomeNovelContentBeans model,String type,String pageType) {
        this(context);

        final LayoutInflater flater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root layout attributes are not applied; addView
        // at the end attaches it with default parameters.
        final View view = flater.inflate(R.layout.topic_nomal_view, null);
        // The base constructor does not keep the context, so it is stored here for dayBg and
        // darkBg, which read resources through it.
        this.context = context;

        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
        topSpacView.setVisibility(VISIBLE);
        tv_more = view.findViewById(R.id.tv_more);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);

        tvTitle.setText(model.getTitle());
        moreUrl = model.getMore_url();
        title = model.getTitle();
        // Must run after all five views are found, because dayBg and darkBg set a colour on each
        // of them.
        changeDayModelBg();

        list = model.getList();
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addRightTopBtnEvent(context, model.getEventData(), type,pageType);

                // A moreUrl containing "/weex/" opens SimpleWeexActivity; any other value, null
                // included, goes to goToNovelMoreActivity with the current title and type.
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context,moreUrl);
                } else {
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
                }
            }
        });
        // A null or empty more URL hides the more row entirely.
        if(!TextUtils.isEmpty(model.getMore_url())){
            llMore.setVisibility(VISIBLE);
        }else{
            llMore.setVisibility(GONE);
        }
        final RecyclerView recyclerView = view.findViewById(R.id.listView);
        // Vertical scrolling is turned off so this list does not scroll on its own inside the
        // card; scrolling is left to the container that holds the card.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter receives the title and event data only here; refrush later passes it just a
        // new list.
        adapter = new NovelTopicSimpleAdapter(context, list,type,title,model.getEventData(),pageType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(view);
    }

    /**
     * Does nothing when cpBean is null, or when its non-empty title equals the current title. For
     * example, with current title T, a cpBean titled T is ignored even if its list differs.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean cpBean){
        if (cpBean != null){
            if (!TextUtils.isEmpty(cpBean.getTitle())){
                if (cpBean.getTitle().equals(title)){
                    return;
                }
            }
            moreUrl = cpBean.getMore_url();
            title = cpBean.getTitle();
            try {
                // The list goes through toString into a JSONArray. On a JSONException the previous
                // list is kept and is still passed to the adapter below.
                list = DiaobaoUtil.json2list(DFHomeNovelBeans.class,new JSONArray(cpBean.getList().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(llMore != null){
                if(!TextUtils.isEmpty(cpBean.getMore_url())){
                    llMore.setVisibility(VISIBLE);
                }else{
                    llMore.setVisibility(GONE);
                }
            }
            if(tvTitle != null){
                tvTitle.setText(cpBean.getTitle());
            }
            if (adapter != null){
                adapter.refrush(list);
            }
        }
    }

    public void changeDayModelBg() {
        // Reads the global night flag at call time, so calling this again after the mode changes
        // recolours the card.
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
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }
}
