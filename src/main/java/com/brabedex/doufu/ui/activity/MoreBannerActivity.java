/*
 * Shows a vertical list of banners fetched from the URL in the intent. onCreate builds the title
 * bar and a RecyclerView inside the shared container layout. loadBanners fills bannerList from the
 * answer's data.list and refreshes the adapter. The adapter and the click handler both read the
 * same bannerList, so the list is changed in place and never replaced.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.MoreBannerAdapter;
import com.brabedex.doufu.util.AppUtil;
import com.brabedex.doufu.util.ItemClickSupport;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All banners of a home collection ("more" of a two-banner card): the list behind the extra "more_url" under the
 * title "more_title"; a banner opens what it points to.
 */
public class MoreBannerActivity extends DiaobaoBaseActivity {

    /**
     * Shared with MoreBannerAdapter and the click handler; replacing the object instead of
     * mutating it would leave the adapter showing the old list.
     */
    private final List<DFHomeBannerBean> bannerList = new ArrayList<>();
    private MoreBannerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_fragment);
        TextView titleName = (TextView) findViewById(R.id.tv_container_titlename);
        String title = getIntent().getStringExtra("more_title");
        titleName.setText(title == null ? "" : title);
        findViewById(R.id.iv_container_help).setVisibility(View.GONE);
        findViewById(R.id.iv_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created in code and added to frame_container of the shared container layout rather than
        // declared in XML.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoreBannerAdapter(bannerList);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes bannerList directly, which lines up with the adapter
                // because both read the same list.
                AppUtil.intentBanner(MoreBannerActivity.this, bannerList.get(position));
            }
        });
        ((android.view.ViewGroup) findViewById(R.id.frame_container)).addView(recyclerView);
        loadBanners(getIntent().getStringExtra("more_url"));
    }

    private void loadBanners(String url) {
        // With no URL nothing is requested, the list stays empty and no error is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TFHttpUtil.requestGet(url, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // A missing answer, a missing data object or a missing list key all show the
                // loading-failure toast; the error argument is not inspected, and the list keeps
                // whatever it held before.
                if (response == null || response.getJSONObject("data") == null
                        || !response.getJSONObject("data").containsKey("list")) {
                    UIUtil.toastMessage(MoreBannerActivity.this, Constant.loadingFail);
                    return;
                }
                // Clear before addAll so a repeated load replaces the entries instead of
                // duplicating them.
                bannerList.clear();
                bannerList.addAll(DFHomeBannerBean.getDFHomeBannerBean(response.getJSONObject("data").getString("list")));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
