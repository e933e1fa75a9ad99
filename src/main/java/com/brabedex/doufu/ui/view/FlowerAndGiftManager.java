/*
 * Binds a flower-and-tip panel inside a given root view to a ProductionBean. It shows the flower
 * and tip counts, fills two rows with round avatars of the givers, and opens the matching dialog
 * or list screen when a part of the panel is tapped. initInView creates an instance, stores the
 * context and looks up the panel's views; setFlowerAndGiftManagerInfo must follow, since it stores
 * the bean, attaches the click listeners and calls refreshInfo. Each click first sends a
 * TMAnalysis event carrying the bean's id and object type, then opens its target.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.ui.activity.FlowerRankActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowerAndGiftManager<T extends ProductionBean> implements View.OnClickListener,HttpResponseListener {
    private static FlowerAndGiftManager<?> flowerAndGiftViewManager;
    private Context mContext;
    private TextView giftCountTextView;
    private TextView flowerCountTextView;

    private List<ImageView> flowerUserIconImageView;
    private List<ImageView> giftUserIconImageView;

    private RelativeLayout giveFlowerBtn;
    private RelativeLayout giveGiftBtn;
    private LinearLayout flowerUserBtn;
    private LinearLayout giftUserBtn;
    private View diliverLineView;
    private RelativeLayout giftViewLayout;
    /**
     * Content shown by the panel; null until setFlowerAndGiftManagerInfo gets a non-null bean, and
     * onClick reads its id and object type.
     */
    private T bean;

    /**
     * The instance is returned raw-typed, so setFlowerAndGiftManagerInfo on it takes any
     * ProductionBean.
     */
    public static FlowerAndGiftManager initInView(Context mContext, View view) {
        FlowerAndGiftManager flowerAndGiftViewManager = new FlowerAndGiftManager();
        flowerAndGiftViewManager.mContext = mContext;
        flowerAndGiftViewManager.initData();
        // initView must run before any other method, because the rest dereference the views it
        // looks up.
        flowerAndGiftViewManager.initView(view);
        return flowerAndGiftViewManager;
    }
    private void initView(View view) {
        if (view == null) {
            new Throwable("rootview can't be null");
        }
        // Avatar lists start empty here; refreshInfo appends to them.
        flowerUserIconImageView = new ArrayList<>();
        giftUserIconImageView = new ArrayList<>();

        flowerCountTextView = (TextView) view.findViewById(R.id.flower_give_count);
        giftCountTextView = (TextView) view.findViewById(R.id.gift_give_count);

        giveFlowerBtn = (RelativeLayout) view.findViewById(R.id.flower_top_layout);
        giveGiftBtn = (RelativeLayout) view.findViewById(R.id.gift_top_layout);

        flowerUserBtn = (LinearLayout) view.findViewById(R.id.flower_user_icon_layout);
        giftUserBtn = (LinearLayout) view.findViewById(R.id.gift_user_icon_layout);

        diliverLineView = view.findViewById(R.id.diliver_line_view);

        giftViewLayout = (RelativeLayout) view.findViewById(R.id.gift_view_layout);

    }

    /**
     * A null bean is ignored and no click listeners are attached, so the panel does not react to
     * taps.
     */
    public void setFlowerAndGiftManagerInfo(T bean) {
        if (bean != null) {
           this.bean = bean;
           giveFlowerBtn.setOnClickListener(this);
            giveGiftBtn.setOnClickListener(this);
            flowerUserBtn.setOnClickListener(this);
            giftUserBtn.setOnClickListener(this);
            // The flower count comes from a different getter per concrete type: getFlowerCount for
            // HomeTopBean, getFlower_num for CartoonBean and getFlower_count otherwise; the tip
            // count and giver arrays come from the shared ProductionBean getters.
            if (bean instanceof HomeTopBean){
                String flowerCount = ((HomeTopBean) bean).getFlowerCount();
                refreshInfo(flowerCount, bean.getReward_sum(), bean.getFlowerers(), bean.getRewarders());
            }else if (bean instanceof CartoonBean){
                refreshInfo(((CartoonBean) bean).getFlower_num(), bean.getReward_sum(), bean.getFlowerers(), bean.getRewarders());
            }
           else {
                refreshInfo(bean.getFlower_count(), bean.getReward_sum(), bean.getFlowerers(), bean.getRewarders());
            }
        }
    }

    /**
     * Labels are the fixed prefix plus the raw count string, e.g. flowerCount "12" shows "献花 12".
     */
    public void refreshInfo(String flowerCount, String giftCount, SweepFlowerBean[] flowerers, SweepFlowerBean rewarders[]) {
        if (flowerCountTextView != null) {
            flowerCountTextView.setText("献花 " + flowerCount);
        }
        if (giftCountTextView != null) {
            giftCountTextView.setText("打赏 " + giftCount);
        }
        // One new avatar is created and appended to the row for each giver, with its image loaded
        // from that giver's user icon; a null array leaves the row unchanged.
        if (flowerers != null) {
            for (int i = 0; i < flowerers.length; i++) {
                if (flowerUserIconImageView != null) {
                    ImageView imageView = new ImageView(mContext);
                    initRoundIconView(imageView);
                    flowerUserIconImageView.add(imageView);
                    flowerUserBtn.addView(imageView);
                    GlideUtil.displayCircleImage(flowerUserIconImageView.get(i), flowerers[i].getUser().getIcon());
                }
            }
        }
        if (rewarders != null) {
            for (int i = 0; i < rewarders.length; i++) {
                if (giftUserIconImageView != null) {
                    ImageView imageView = new ImageView(mContext);
                    initRoundIconView(imageView);
                    if (WeMediaApplication.getInstance().isDayNightMode_Night){
                        imageView.setAlpha(0.8f);
                    }
                    giftUserIconImageView.add(imageView);
                    giftUserBtn.addView(imageView);
                    GlideUtil.displayCircleImage(giftUserIconImageView.get(i), rewarders[i].getUser().getIcon());
                }
            }
        }
    }

    /**
     * Sizes each avatar as a 31dp square with 5dp left and right margins, centred in its row, and
     * draws it at 80% opacity in night mode.
     */
    private void initRoundIconView(ImageView iconView) {
        if (iconView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 31), ScreenUtil.dip2px(mContext, 31));
            layoutParams.setMargins(ScreenUtil.dip2px(mContext, 5), 0, ScreenUtil.dip2px(mContext, 5), 0);
            layoutParams.gravity= Gravity.CENTER;
            iconView.setLayoutParams(layoutParams);
            if (WeMediaApplication.getInstance().isDayNightMode_Night){
                iconView.setAlpha(0.8f);
            }
        }
    }

    /**
     * Holds the instance returned the last time the flower dialog was opened.
     */
    FlowerDialogManager flowerDialogManager;
    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.flower_top_layout:// 送花
                if (bean != null) {
                    params.put("mid", bean.getId());
                    params.put("mtype", bean.getObject_type());
                    TMAnalysis.event(mContext, "open_flower_dialog", params);
                    // A failure while opening the flower dialog is printed and swallowed, so the
                    // click has no further effect.
                    try {
                        flowerDialogManager = FlowerDialogManager.getInstance(mContext, bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.gift_top_layout:// 打赏
                if (bean != null) {
                    params.put("mid", bean.getId());
                    params.put("mtype", bean.getObject_type());
                    TMAnalysis.event(mContext, "open_gift_dialog", params);
                    GiftDialogManager.getInstance(mContext, bean);
                }

                break;
            case R.id.gift_user_icon_layout:// 打赏用户列表
                params.put("mid", bean.getId());
                params.put("mtype", bean.getObject_type());
                TMAnalysis.event(mContext, "open_gift_list", params);
                GiftService.enterGiftListActivity(mContext, bean);
                break;
            case R.id.flower_user_icon_layout:// 送花用户列表
                if(bean!= null){
                    Intent intent = new Intent(mContext, FlowerRankActivity.class);
                    // Object type "5" is sent to the ranking screen as "18"; other types pass
                    // through unchanged, along with the bean id as note_id.
                    if (bean.getObject_type().equals("5")) {
                        intent.putExtra("object_type", "18");
                    }else{
                        intent.putExtra("object_type", bean.getObject_type());
                    }
                    intent.putExtra("note_id", bean.getId());
                    params.put("mid", bean.getId());
                    params.put("mtype", bean.getObject_type());
                    TMAnalysis.event(mContext, "open_flower_list", params);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shows or hides the divider and the tip section together; the flower section is not affected.
     */
    public void setGiftLayoutVisiable(boolean isShow) {
        if (isShow) {
            diliverLineView.setVisibility(View.VISIBLE);
            giftViewLayout.setVisibility(View.VISIBLE);
        } else {
            diliverLineView.setVisibility(View.GONE);
            giftViewLayout.setVisibility(View.GONE);
        }
    }
    private void initData(){}


    @Override
    public void handleResponse(int flag, HttpResponseObject data) {

    }
}
