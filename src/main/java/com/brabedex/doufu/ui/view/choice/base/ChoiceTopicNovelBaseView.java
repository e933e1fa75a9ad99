/*
 * Supplies the shared top bar of the choice page's novel cards and the replace action that swaps a
 * card's novels for another set. Subclasses inflate their layout, call initTop with it to bind
 * title, subtitle and the more and replace buttons, and implement updateList to show a new list. A
 * replace click logs an event, starts spinning the replace icon and requests replaceUrl. The
 * response stores its moreUrl as the next replace url and passes the novels to updateList, and the
 * spin is stopped after any response.
 */
package com.brabedex.doufu.ui.view.choice.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Card of the choice page showing novels: the top bar (title, subtitle, "more" and "replace" buttons) is set up
 * by initTop; "replace" loads another set from the card's replace url and hands it to updateList.
 */
public abstract class ChoiceTopicNovelBaseView extends LinearLayout {

    /**
     * Event data of the card, set in initTop and sent with every click event this view logs;
     * subclasses pass it on to their adapters.
     */
    protected EventBean eventData;
    /**
     * Null until initTop runs, so subclasses may only change it after calling initTop.
     */
    protected View llMore;
    private View layReplace;
    private ImageView ivReplace;
    /**
     * Starts as the bean's replace url and moves on to each response's moreUrl, so repeated clicks
     * walk through successive sets.
     */
    private String replaceUrl;
    private ObjectAnimator animator;

    public ChoiceTopicNovelBaseView(Context context) {
        super(context);
    }

    public ChoiceTopicNovelBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicNovelBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void updateList(List<NovelModel> list);

    protected void initTop(View view, final ChoiceTopicBean bean) {
        eventData = bean.getEventData();
        replaceUrl = bean.getReplaceUrl();
        TextView tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        tvTitle.setText(bean.getTitle());
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(bean.getSubTitle());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        llMore = view.findViewById(R.id.llMore);
        layReplace = view.findViewById(R.id.layReplace);
        ivReplace = view.findViewById(R.id.ivReplace);
        // Each button is shown only when its url is non-empty, so a card without a more or replace
        // url shows neither.
        llMore.setVisibility(TextUtils.isEmpty(bean.getMoreUrl()) ? View.GONE : View.VISIBLE);
        layReplace.setVisibility(TextUtils.isEmpty(replaceUrl) ? View.GONE : View.VISIBLE);
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_MORE", eventData);
                // The url is read from the bean captured at initTop on each click, so the more
                // target is the one the card was built with.
                ChoiceUtils.jumpToMoreNovel(getContext(), bean.getTitle(), bean.getMoreUrl());
            }
        });
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_REPLACE", eventData);
                startAnimator(ivReplace);
                getReplaceData(replaceUrl);
            }
        });
    }

    /**
     * Built once on the first click and bound to the first view passed in, then restarted on later
     * clicks; one turn takes 500 ms and repeats until stopAnimator.
     */
    private void startAnimator(View view) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
        }
        animator.start();
    }

    /**
     * Lowering the repeat count lets the running animation end at the close of a turn instead of
     * being cancelled with the icon part-way round.
     */
    private void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.setRepeatCount(1);
        }
    }

    private void getReplaceData(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TFHttpUtil.requestGet(url, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                if (response != null && response.getJSONObject("data") != null
                        && response.getJSONObject("data").containsKey("list")) {
                    JSONObject data = response.getJSONObject("data");
                    // Only a response with a moreUrl key changes replaceUrl; without it the next
                    // click requests the same url again.
                    if (data.containsKey("moreUrl")) {
                        replaceUrl = data.getString("moreUrl");
                    }
                    List<NovelModel> list = JSON.parseArray(data.getString("list"), NovelModel.class);
                    if (list != null && list.size() > 0) {
                        updateList(list);
                    } else {
                        Toast.makeText(getContext(), "无更多数据", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs for failed responses too, so the icon stops spinning whatever the outcome;
                // an error or a missing list leaves the novels as they were, without a message.
                stopAnimator();
            }
        });
    }
}
