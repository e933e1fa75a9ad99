/*
 * Builds a VIP card from a VipTopicBean: a title, a "more" label, a horizontal list of works and a
 * pay button. The model field is shared state. getVipState rewrites its moreUrl and moreTitle
 * after a no-cache request, and the pay button reads moreUrl only at click time, so a refresh
 * changes where the next click goes. A refresh is triggered by an EventBus event with the right
 * tag or by the "TFHomeVipCardNeedUpdateNotification" notification. refrush swaps the list when a
 * bean with a new title arrives, and changeDayModelBg paints day or night colours from the
 * application's night flag.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.novel.VipMixWorksBean;
import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.event.EventBusChangeVipState;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.topicview.adapter.VipPrivitegeHorizontalAdapter;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.brabedex.doufu.weex.notification.QLXNotificationListener;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipPrivitegeView extends LinearLayout {
    private Context context;
    private View layout0;
    private ImageView iv_more;
    private TextView tv_more;
    private View root_layout;
    private TextView tvTitle,tvMoreTitle;
    private LinearLayout llPayVip;
    private View llMore;
    private RecyclerView listView;
    private List<VipMixWorksBean> list;
    private VipPrivitegeHorizontalAdapter adapter;
    private String title;
    /**
     * Set only by the model constructor; its moreUrl and moreTitle are later overwritten in place
     * by getVipState.
     */
    private VipTopicBean model;

    public VipPrivitegeView(Context context) {
        super(context);
    }

    public VipPrivitegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivitegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVipState(EventBusChangeVipState event) {
        if (event != null) {
            if ("tag_change_vipstate".equals(event.getTag())) {
                getVipState();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view built with a model subscribes. The isRegistered check keeps the
        // constructor's registration from being made twice, and it lets a view that was detached
        // and then reattached subscribe again.
        if (model != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only this constructor inflates content; the three standard constructors leave every view
     * field null and the card empty.
     */
    public VipPrivitegeView(Context context, VipTopicBean model) {
        this(context);
        EventBus.getDefault().register(this);
        // Inflated with a null parent, so the XML root's layout_ attributes are dropped and
        // addView at the end applies this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(com.brabedex.doufu.R.layout.vip_privitege_view, null);
        this.context = context;
        this.model = model;
        layout0 = view.findViewById(com.brabedex.doufu.R.id.home_dfnovel_layout0);
        iv_more = (ImageView) view.findViewById(com.brabedex.doufu.R.id.dfnovel_icon_more);
        tv_more = (TextView) view.findViewById(com.brabedex.doufu.R.id.tv_more);
        tvMoreTitle = (TextView) view.findViewById(com.brabedex.doufu.R.id.tvMoreTitle);
        // An empty moreTitle keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(model.getMoreTitle())) {
            tvMoreTitle.setText(model.getMoreTitle());
        }
        // Refresh the VIP state whenever the home VIP card asks for an update
        QLXNotificationCenter.getInstance().addNotify("TFHomeVipCardNeedUpdateNotification", this, new QLXNotificationListener() {
            @Override
            public void notify(String notificationName, Object value) {
                getVipState();
            }
        });
        root_layout = view.findViewById(com.brabedex.doufu.R.id.root_layout);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);
        listView = (RecyclerView) view.findViewById(R.id.listView);
        llPayVip = (LinearLayout) view.findViewById(R.id.llPayVip);
        llPayVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_JUMP_TO_PAY");
                if (AccountService.getInstance().isLogin()) {
                    if (!TextUtils.isEmpty(VipPrivitegeView.this.model.getMoreUrl())) {
                        if (VipPrivitegeView.this.model.getMoreUrl().contains("weex")) {
                            SimpleWeexActivity.startActivity(context, VipPrivitegeView.this.model.getMoreUrl());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), BrowseActivity.class);
                            intent.putExtra("URL", VipPrivitegeView.this.model.getMoreUrl());
                            intent.putExtra("title", VipPrivitegeView.this.model.getTitle());
                            getContext().startActivity(intent);
                        }
                    } else {
                        SimpleWeexActivity.startActivity(context, "vue/personalcenter/TFBuyMember.js");
                    }
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
            }
        });
        tvTitle.setText(model.getTitle());
        title = model.getTitle();
        // Must come after the findViewById calls above, because dayBg and darkBg touch
        // root_layout, layout0, listView, tvTitle, tv_more and iv_more.
        changeDayModelBg();
        // The adapter receives this same list reference; refrush later hands it a replacement list
        // through adapter.refrush.
        list = model.getSimpleList();
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addEvent(context, "VIP_CARD_RIGHT_TOP_BTN", model.getEventBean());
                SimpleWeexActivity.startActivity(context, "vue/personalcenter/TFMemberPrivilege.js");
            }
        });
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.listView);
        MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        adapter = new VipPrivitegeHorizontalAdapter(context, list, model.getEventBean());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        addView(view);
    }

    public void getVipState() {
        // setUseCache(false) forces a fresh server read, so the values reflect the current VIP
        // state. The response body is expected to hold a "data" object with moreUrl and moreTitle.
        // An empty value leaves the old one in the model. Network failures and any parsing
        // exception are silently ignored, so the card keeps its previous state.
        ApiClient.getInstance().setUseCache(false).getService().getVipState().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-success response has a null body, so this throws and the catch below
                    // swallows it.
                    String json = new String(response.body().bytes());
                    JSONObject obj = JSON.parseObject(json).getJSONObject("data");
                    String moreUrl = obj.getString("moreUrl");
                    String moreTitle = obj.getString("moreTitle");
                    if (!TextUtils.isEmpty(moreUrl)) {
                        model.setMoreUrl(moreUrl);
                    }
                    if (!TextUtils.isEmpty(moreTitle)) {
                        model.setMoreTitle(moreTitle);
                        // Only the label is repainted here; the new moreUrl takes effect at the
                        // next pay-button click.
                        tvMoreTitle.setText(moreTitle);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void refrush(VipTopicBean vipCenterBannerBean) {
        // Applies only when the new title is empty or differs from the stored one. For example,
        // with title "A" stored, a bean titled "A" changes nothing, a bean titled "B" replaces the
        // list, and an empty title reapplies every time. The null checks cover views built by the
        // standard constructors, whose fields are never set.
        if (vipCenterBannerBean != null) {
            if (TextUtils.isEmpty(vipCenterBannerBean.getTitle()) || !vipCenterBannerBean.getTitle().equals(title)) {
                title = vipCenterBannerBean.getTitle();
                list = vipCenterBannerBean.getSimpleList();
                if (llMore != null) {
                    // The top-right "more" area is shown only when the new bean carries a URL.
                    if (!TextUtils.isEmpty(vipCenterBannerBean.getUrl())) {
                        llMore.setVisibility(View.VISIBLE);
                    } else {
                        llMore.setVisibility(View.GONE);
                    }
                }
                if (tvTitle != null) {
                    tvTitle.setText(vipCenterBannerBean.getTitle());
                }
                if (adapter != null) {
                    adapter.refrush(list);
                }
            }
        }
    }

    public void changeDayModelBg() {

        if (WeMediaApplication.getInstance().isDayNightMode_Night) {

            darkBg();

        } else {

            dayBg();

        }
    }

    private void dayBg() {

        root_layout.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.home_list_item_color));

        layout0.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.white));

        listView.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.white));

        tvTitle.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.text_color_8));

        tv_more.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.text_color_7));

        tv_more.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.text_color_7));

        iv_more.setAlpha(1f);
    }

    private void darkBg() {

        root_layout.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.bg_dark));

        layout0.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.fg_dark));

        listView.setBackgroundColor(context.getResources().getColor(com.brabedex.doufu.R.color.fg_dark));

        tvTitle.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.title_text_dark));

        tv_more.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.text_dark));

        tv_more.setTextColor(context.getResources().getColor(com.brabedex.doufu.R.color.text_dark));

        iv_more.setAlpha(1f);
    }

}
