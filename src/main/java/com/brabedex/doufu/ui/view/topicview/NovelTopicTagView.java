/*
 * Builds a home-page card of clickable tag chips, with a title and a replace button that fetches
 * another batch of tags. The five-argument constructor inflates home_tag_item_viewholder_layout
 * and fills an EventBean for analytics. It binds views through initViewHotTag, adds chips with
 * setTags, and splits more_url into a base URL and a paging value, ChangStringUrlLast. Pressing
 * the replace button logs an event, spins its icon and requests tags for ChangStringUrlLast; the
 * response replaces the chips and overwrites the paging value. refrush rebinds the same views from
 * a new ListBean.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.bean.cp.ResponseChangeHotCp;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.view.FlowViewGroup;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;
import com.brabedex.doufu.util.AppUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

import org.json.JSONArray;

public class NovelTopicTagView extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor, which the five-argument one calls; the
     * AttributeSet constructors leave it null.
     */
    private Context context;

    /** 从服务器获取的cp标签 **/
    private FlowViewGroup mFlowViewGroup;
    /** 标题文字 **/
    private TextView recommend_text;
    /** 换一批按钮 **/
    private View layReplace;
    /** 换一批图标，点击时旋转 **/
    private ImageView ivReplace;
    private EventBean eventBean;

    /**
     * While this is null, a press on the replace button only logs the event and fetches nothing.
     */
    private String ChangStringUrl;
    private View rootView,hotCpTagView;
    /**
     * Paging value sent as a string with the next replace request, then overwritten by the value
     * in the response.
     */
    private int ChangStringUrlLast;
    private String sexType;
    private View home_tag_layout;
    private String pageType;

    public NovelTopicTagView(Context context) {
        super(context);
        this.context = context;
    }

    public NovelTopicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * position is stored in the EventBean so analytics can report where the card sits.
     */
    public NovelTopicTagView(Context context, ResponseCpIndexDataBean.DataBean.ListBean cpBean,String sexType,int position,String pageType) {
        this(context);
        // rootView must exist before initViewHotTag runs, because that method returns early
        // without finding any views when rootView is null.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_tag_item_viewholder_layout,null);
        eventBean = new EventBean();
        eventBean.setCardType(cpBean.getModel());
        eventBean.setMoreType(cpBean.getType());
        eventBean.setTitle(cpBean.getTitle());
        eventBean.setPosition(position);
        // initViewHotTag has to come before setTags, which writes into mFlowViewGroup.
        initViewHotTag(cpBean.getTitle());
        setTags(cpBean.getList());
        if (!TextUtils.isEmpty(cpBean.getTitle())){
            recommend_text.setText(cpBean.getTitle());
        }
        String more_url = cpBean.getMore_url();
        // Example: for "x?a=1&last=20", startIndex points at "&last=", ChangStringUrl becomes
        // "x?a=1", adding 6 skips the six characters of "&last=", and "20" parses to 20. A
        // non-numeric tail is swallowed, which leaves the field at 0.
        if(more_url != null && more_url.contains("&last=")){
            int startIndex = more_url.lastIndexOf("&last=");
            if(more_url.length() > startIndex){
                ChangStringUrl = more_url.substring(0,startIndex);
                startIndex += 6;
                try {
                    ChangStringUrlLast = Integer.parseInt(more_url.substring(startIndex));
                } catch (Exception e) {
                }
            }else{
                ChangStringUrl = cpBean.getMore_url();
                ChangStringUrlLast = cpBean.getLast();
            }
        }else{
            ChangStringUrl = cpBean.getMore_url();
            ChangStringUrlLast = cpBean.getLast();
        }
        // Runs after initViewHotTag, since dayBg and darkBg act only once hotCpTagView has been
        // found.
        changeDayModelBg();
        this.sexType = sexType;
        this.pageType = pageType;
        addView(rootView);
    }


    /**
     * Unlike the constructor, this stores more_url without splitting off "&last=". Any non-null
     * cpBean rebuilds the chips.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean cpBean){
        if (cpBean != null){
            initViewHotTag(cpBean.getTitle());
            setTags(cpBean.getList());
            if (!TextUtils.isEmpty(cpBean.getTitle())){
                recommend_text.setText(cpBean.getTitle());
            }
            ChangStringUrl = cpBean.getMore_url();
            ChangStringUrlLast = cpBean.getLast();
        }
    }

    @Override
    public void onClick(View v) {
        // Only layReplace registers this view as its click listener.
        if (v.getId() == R.id.layReplace) {
            UmengEventUtil.addRightTopBtnEvent(context,eventBean,sexType,pageType);
            // The analytics event above is sent even when there is no URL and nothing is fetched.
            if (ChangStringUrl != null) {
                AppUtil.ratateImageView(ivReplace);
                rxChangeHotCpTag();
            }
        }

    }

    /**
     * The cache is turned off, so each press makes a fresh request, sending only the paging value.
     * The context is cast to Activity for main-thread delivery, so the card needs an Activity
     * context. Only onNext is overridden; errors go to BaseSubscriber.
     */
    private void rxChangeHotCpTag() {
        if (ChangStringUrl == null) return;
        ApiClient.getInstance().setUseCache(false).getService().getChangeHotCpTag(String.valueOf(ChangStringUrlLast))
                .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<ResponseChangeHotCp>() {
                    @Override
                    public void onNext(ResponseChangeHotCp responseChangeHotCp) {
                        loadHotCpTagData(responseChangeHotCp);
                    }
                });
    }

    private void loadHotCpTagData(ResponseChangeHotCp responseChangeHotCp) {
        setTags(responseChangeHotCp.getData().getItems());
        // The next replace press sends this value.
        ChangStringUrlLast = Integer.valueOf(responseChangeHotCp.getData().getLast());
    }

    /**
     * Chips are cleared before the try block, so any failure while parsing, including a null list,
     * leaves the group empty rather than showing the old chips.
     */
    private void setTags(List<JsonElement> objects) {
        mFlowViewGroup.removeAllViews();
        mFlowViewGroup.setViewMarginHorizontal(ScreenUtil.dip2px(context, 8));
        mFlowViewGroup.setViewMarginVertical(ScreenUtil.dip2px(context, 8));
        try {
            List<TagsBean> list = DiaobaoUtil.json2list(TagsBean.class,
                    new JSONArray(objects.toString()));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    final TagsBean model;
                    model = list.get(i);
                    // Entries with an empty or null name get no chip.
                    if (!TextUtils.isEmpty(model.getName())) {
                        TextView textView = new TextView(context);
                        textView.setClickable(true);//设置可点击
                        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(27)));
                        textView.setTextSize(12);
                        textView.setText(model.getName());
                        textView.setGravity(Gravity.CENTER);
                        // The chip colour is chosen once, at creation; dayBg and darkBg do not
                        // recolour existing chips, only a new setTags call does.
                        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_47));
                            textView.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                            textView.setBackgroundResource(R.drawable.bg_tag_gray);
                        }
                        textView.setPadding(ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(5), ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(5));
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener captures its own final model, so a chip opens the
                                // tag detail for its own name.
                                ChoiceUtils.jumpTagDetail(getContext(), model.getName());
                            }
                        });
                        mFlowViewGroup.addView(textView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called again by refrush, this looks up the views and sets the listener once more; the
     * button's tag holds the latest card title.
     */
    private void initViewHotTag(String name) {
        if(rootView == null){
            return;
        }
        recommend_text = (TextView) rootView.findViewById(R.id.recommend_text);
        layReplace = rootView.findViewById(R.id.layReplace);
        layReplace.setTag(name);
        layReplace.setOnClickListener(this);
        ivReplace = (ImageView) rootView.findViewById(R.id.ivReplace);
        mFlowViewGroup = (FlowViewGroup) rootView.findViewById(R.id.mFlowViewGroup);
        hotCpTagView = rootView.findViewById(R.id.fg_hot_gay_layout);
        home_tag_layout = rootView.findViewById(R.id.home_tag_layout);
    }

    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    public void dayBg() {
        // hotCpTagView is set only by initViewHotTag, so this does nothing until the views have
        // been bound.
        if(hotCpTagView != null){
            home_tag_layout.setBackgroundColor(getResources().getColor(R.color.white));
            hotCpTagView.setBackgroundColor(getResources().getColor(R.color.all_activity_bg));
            ivReplace.setAlpha(1f);
        }
    }

    public void darkBg() {
        if(hotCpTagView != null){
            home_tag_layout.setBackgroundColor(getResources().getColor(R.color.fg_dark));
            hotCpTagView.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            // The replace icon is slightly dimmed in night mode and restored to full opacity by
            // dayBg.
            ivReplace.setAlpha(0.8f);
        }
    }
}
