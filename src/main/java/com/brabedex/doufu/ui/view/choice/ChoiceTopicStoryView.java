/*
 * Builds a featured-story card from one ChoiceTopicBean: a title, an optional subtitle, a
 * non-scrolling list of novels, and optional "more" and "replace" buttons. The constructor stores
 * the bean's replace URL and event data in fields before it fills the list, because setData gives
 * eventData to every new adapter. Tapping replace logs an analytics event, starts spinning the
 * replace icon and calls getData. getData fetches a new batch, swaps in a fresh adapter when the
 * batch is non-empty, and then stops the spin. Tapping more logs an event and opens the story main
 * screen.
 */
package com.brabedex.doufu.ui.view.choice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.activity.story.StoryMainActivity;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicStoryAdapter;
import com.brabedex.doufu.ui.view.topicview.MeasuredLinearLayoutManager;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Function：精选 故事 数据
 */
public class ChoiceTopicStoryView extends LinearLayout {

    /**
     * Holds the novel list; setData replaces its layout manager and adapter on every call.
     */
    private RecyclerView mRecyclerView;

    private TextView tvTitle;

    private TextView tvSubTitle;

    private View layReplace;

    private View laySpace;

    private View layMore;

    /**
     * URL the replace button fetches. It starts as the bean's replace URL and is overwritten by
     * each response that carries a moreUrl, so repeated taps move through successive batches.
     */
    private String replaceUrl;

    /**
     * Rotation animator for the replace icon, created on first use and reused after that.
     */
    private ObjectAnimator animator;

    private ImageView ivReplace;

    private EventBean eventData;

    public ChoiceTopicStoryView(Context context) {
        super(context);
    }

    public ChoiceTopicStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor inflates the layout and assigns the view fields; the other three
     * constructors leave them null.
     */
    public ChoiceTopicStoryView(final Context context, final ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_choice_theme_view, null);
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        laySpace = view.findViewById(R.id.laySpace);
        tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        tvSubTitle = view.findViewById(R.id.tvSubTitle);
        layReplace = view.findViewById(R.id.layReplace);
        ivReplace = view.findViewById(R.id.ivReplace);
        layMore = view.findViewById(com.welrara.douhua.R.id.layMore);
        replaceUrl = bean.getReplaceUrl();
        tvTitle.setText(bean.getTitle());
        // Must be assigned before the setData call below, since the adapter is built with
        // eventData.
        eventData = bean.getEventData();
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(bean.getSubTitle());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        setData(bean.getNovelList());
        if (TextUtils.isEmpty(bean.getMoreUrl())) {
            layMore.setVisibility(View.GONE);
        } else {
            layMore.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getReplaceUrl())) {
            layReplace.setVisibility(View.GONE);
        } else {
            layReplace.setVisibility(View.VISIBLE);
        }
        // The spacer shows only when both buttons are visible. For example, a bean with a more URL
        // but an empty replace URL shows more and hides both replace and the spacer.
        if (layMore.getVisibility() == VISIBLE && layReplace.getVisibility() == VISIBLE) {
            laySpace.setVisibility(View.VISIBLE);
        } else {
            laySpace.setVisibility(View.GONE);
        }
        layMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_MORE", bean.getEventData());
                StoryMainActivity.Companion.startActivity(context);
            }
        });
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_REPLACE", bean.getEventData());
                // The spin is stopped in getData's response callback, after the new batch is
                // applied.
                startAnimator(ivReplace);
                getData(replaceUrl);
            }
        });
        addView(view);
    }

    /**
     * Builds a new manager and adapter instead of updating the old adapter, so each call drops the
     * previous list entirely.
     */
    public void setData(List<NovelModel> list) {
        MeasuredLinearLayoutManager manager = new MeasuredLinearLayoutManager(getContext());
        ChoiceTopicStoryAdapter adapter = new ChoiceTopicStoryAdapter(getContext(), list, eventData);
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Turns the view from 0 to 360 degrees every 500 ms at a steady rate, restarting each turn.
     * The target view is bound only on the first call, so later calls keep rotating the first view
     * passed.
     */
    protected void startAnimator(View view) {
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
     * Setting the repeat count to 1 on a running animator ends the endless spin at a cycle
     * boundary instead of cancelling it at an arbitrary angle; when the animator is not running,
     * nothing changes.
     */
    protected void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.setRepeatCount(1);
        }
    }

    /**
     * Null or empty URLs return before any request is made.
     */
    private void getData(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TFHttpUtil.requestGet(url, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // Only a response whose data object contains a list key updates the card. A null
                // response, or a missing data or list, leaves the current list and URL unchanged.
                if (response != null && response.containsKey("data")) {
                    if (response.getJSONObject("data") != null && response.getJSONObject("data").containsKey("list")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        String listJson = jsonObject.getString("list");
                        if (jsonObject.containsKey("moreUrl")) {
                            replaceUrl = jsonObject.getString("moreUrl");
                        }
                        List<NovelModel> list = JSON.parseArray(listJson, NovelModel.class);
                        // An empty batch keeps the current list and shows a long toast saying
                        // there is no more data.
                        if (list.size() > 0) {
                            setData(list);
                        } else {
                            Toast.makeText(getContext(), "无更多数据", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Runs on every callback, including failures, so the spin stops whatever the
                // outcome.
                stopAnimator();
            }
        });
    }

}
