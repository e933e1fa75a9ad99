/*
 * Rotates clickable notice lines in a ViewFlipper and mirrors the shown line's type into a label
 * owned by the caller. updateScroolNotices stores the label and list and rebuilds one child per
 * notice. It starts flipping for two or more notices and stops it for one. The in-animation
 * listener set in init then updates the label after each slide-in, reading the fields kept by the
 * last update. A tap checks the login requirement, then opens a browser page or hands the notice
 * to the banner click handler.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.MarketNoticeBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.List;

public class AutoScrollView extends LinearLayout {
    private Context mContext;
    private View scrollTitleView;
    private ViewFlipper viewFlipper;
    private static final String TAG = "LILITH";
    private TextView tvLeftTag;
    /**
     * Kept for the animation listener, which reads it after each slide-in.
     */
    private List<MarketNoticeBean> showForLeftList;

    public AutoScrollView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void updateScroolNotices(TextView tvLeftTag, List<MarketNoticeBean> showForLeftList) {
        this.tvLeftTag = tvLeftTag;

        // A null or empty list returns after clearing, leaving the previously stored list in
        // place.
        viewFlipper.removeAllViews();
        if (showForLeftList == null || showForLeftList.size() < 1) {
            return;
        }
        this.showForLeftList = showForLeftList;
        for (final MarketNoticeBean autoScrollViewBean : showForLeftList) {
            View convertView = View.inflate(mContext,R.layout.list_item_autoscrollview, null);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notices flagged "1" need an account: without login the user is sent to log
                    // in, and neither navigation nor the analytics event happens.
                    if ("1".equals(autoScrollViewBean.getNeed_login()) && !AccountService.getInstance().isLogin()) {
                        AccountService.getInstance().jumpToLogin();
                        return;
                    }
                    // Type "0" opens the URL in BrowseActivity with the message as title. Any
                    // other type is copied into a banner bean, with object_id as its id, and
                    // routed by StartActivityUtil.bannerOnclick.
                    if ("0".equals(autoScrollViewBean.getObject_type())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, BrowseActivity.class);
                        intent.putExtra("URL", autoScrollViewBean.getUrl());
                        intent.putExtra("title", autoScrollViewBean.getMsg());
                        mContext.startActivity(intent);
                    } else {
                        DFHomeBannerBean dfHomeBannerBean = new DFHomeBannerBean();
                        dfHomeBannerBean.setObject_type(autoScrollViewBean.getObject_type());
                        dfHomeBannerBean.setTitle(autoScrollViewBean.getMsg());
                        dfHomeBannerBean.setUrl(autoScrollViewBean.getUrl());
                        dfHomeBannerBean.setId(autoScrollViewBean.getObject_id());
                        StartActivityUtil.bannerOnclick(mContext, dfHomeBannerBean);
                    }
                    TMAnalysis.event(mContext, "3_7_bookshelf_Advertisement");
                }
            });

            TextView tvType = (TextView) convertView.findViewById(R.id.tv_home_type);
            tvType.setText(autoScrollViewBean.getMsgType());
            // The per-line type label is hidden; the type is shown in tvLeftTag instead.
            tvType.setVisibility(GONE);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_home_text);
            textView.setText(autoScrollViewBean.getMsg());
            viewFlipper.addView(convertView);
            // Each pass sets the label to the first notice's type, so it starts out matching the
            // first child shown.
            if (tvLeftTag != null && showForLeftList != null && viewFlipper != null) {
                tvLeftTag.setText(showForLeftList.get(0).getMsgType());
            }
        }

        // Two or more notices rotate. A single notice is held still, with stopFlipping wrapped so
        // that an exception there is only printed.
        if (showForLeftList != null && showForLeftList.size() > 1) {
            viewFlipper.startFlipping();
        } else if (showForLeftList != null && showForLeftList.size() == 1) {
            try {
                viewFlipper.stopFlipping();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void init() {
        // 添加
        scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.list_item_autoscrollview, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollTitleView, params);
        viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_home_autoscrollview);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up);
        viewFlipper.setInAnimation(animIn);
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up));
        // The listener goes on the same Animation object passed to setInAnimation, so it fires
        // whenever a child slides in.
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After a slide-in, the label takes the type of the now-displayed child, e.g.
                // displayed child 2 shows the type of showForLeftList.get(2).
                if (tvLeftTag != null && showForLeftList != null && viewFlipper != null
                        && viewFlipper.getDisplayedChild() <= showForLeftList.size() ) {
                    tvLeftTag.setText(showForLeftList.get(viewFlipper.getDisplayedChild()).getMsgType());
                }
            }
        });
    }

}
