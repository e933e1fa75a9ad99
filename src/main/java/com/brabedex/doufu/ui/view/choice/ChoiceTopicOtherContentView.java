/*
 * Shows one tab's novels as a non-scrolling vertical list, with optional more and replace buttons.
 * The list comes either from the constructor or from the tab URL fetched through loadData, which
 * acts at most once. Replace fetches replaceUrl while the refresh icon spins. Each response that
 * carries a moreUrl makes it the next replaceUrl. A non-empty list from a response rebuilds the
 * adapter. After each rebuild, the RecyclerView's height is passed once to onLayoutHeight so the
 * owner can resize its container.
 */
package com.brabedex.doufu.ui.view.choice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BlockModel;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicOtherAdapter;
import com.brabedex.doufu.ui.view.choice.listener.OnLayoutHeight;
import com.brabedex.doufu.ui.view.topicview.MeasuredLinearLayoutManager;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.List;

public class ChoiceTopicOtherContentView extends LinearLayout {
    private View layMore, layReplace, layLoading;
    private ImageView ivReplace;
    private BlockModel.Item model;
    private EventBean eventData;
    private String replaceUrl;
    private ObjectAnimator animator;
    private OnLayoutHeight onLayoutHeight;
    /**
     * Set on the first loadData call, so the tab URL is requested at most once per view.
     */
    private boolean hasInit;
    /**
     * The list given at construction. When it has items, loadData skips the network request.
     */
    private List<NovelModel> list;

    public ChoiceTopicOtherContentView(Context context) {
        super(context);
    }

    public ChoiceTopicOtherContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicOtherContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView mRecyclerView;

    public ChoiceTopicOtherContentView(final Context context, final List<NovelModel> list, BlockModel.Item model, EventBean eventData, OnLayoutHeight onLayoutHeight) {
        this(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_choice_other_content, null);
        this.onLayoutHeight = onLayoutHeight;
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        layLoading = view.findViewById(R.id.layLoading);
        layReplace = view.findViewById(R.id.layReplace);
        ivReplace = view.findViewById(R.id.ivReplace);
        layMore = view.findViewById(com.welrara.douhua.R.id.layMore);
        layLoading.setVisibility(GONE);
        this.model = model;
        this.eventData = eventData;
        this.list = list;
        replaceUrl = model.getReplaceUrl();
        // With items supplied, the list shows at once. Otherwise loadData requests the tab URL,
        // and if that URL is empty it only hides the loading view.
        if (list != null && list.size() > 0) {
            setData(list);
        } else {
            loadData();
        }
        if (TextUtils.isEmpty(model.getMoreUrl())) {
            layMore.setVisibility(GONE);
        } else {
            layMore.setVisibility(VISIBLE);
        }
        // Visibility follows the model's replace URL, but clicks use the replaceUrl field, which
        // responses may have changed.
        if (TextUtils.isEmpty(model.getReplaceUrl())) {
            layReplace.setVisibility(GONE);
        } else {
            layReplace.setVisibility(VISIBLE);
        }
        layMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_MORE", eventData);
                ChoiceUtils.jumpToMoreNovel(getContext(), ChoiceTopicOtherContentView.this.model.getTitle(), ChoiceTopicOtherContentView.this.model.getMoreUrl());
            }
        });
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_REPLACE", eventData);
                // The spin starts before the request. getData stops it when the response arrives,
                // or at once if the URL is empty.
                startAnimator(ivReplace);
                getData(replaceUrl);
            }
        });
        addView(view);
    }

    /**
     * Called by the constructor when no items were given, and again by the pager on page
     * selection. hasInit makes only the first call act, and a non-empty initial list skips the
     * request.
     */
    public void loadData() {
        if (!hasInit) {
            hasInit = true;
            if (list == null || list.size() <= 0) {
                layLoading.setVisibility(VISIBLE);
                getData(model.getTabUrl());
            }
        }
    }

    protected void startAnimator(View target) {
        if (animator == null) {
            // The animator is bound to the first target passed and reused for every later call.
            animator = ObjectAnimator.ofFloat(target, "rotation", 0, 360);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
        }
        animator.start();
    }

    protected void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            // Ends the spin by limiting the repeat count instead of cancelling, so the running
            // rotation ends at a cycle boundary rather than mid-turn.
            animator.setRepeatCount(1);
        }
    }

    public void setData(List<NovelModel> list) {
        // Each call builds a new manager and adapter, replacing whatever list was shown.
        final MeasuredLinearLayoutManager manager = new MeasuredLinearLayoutManager(getContext());
        ChoiceTopicOtherAdapter adapter = new ChoiceTopicOtherAdapter(getContext(), list, eventData);
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On API 16 and above, the listener removes itself on its first layout pass, so
                // the height is reported once per setData.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // A zero height is not reported, for example when the view has not been laid out
                // yet.
                if (mRecyclerView.getHeight() > 0) {
                    onLayoutHeight.onResult(mRecyclerView.getHeight());
                }
            }
        });
    }

    private void getData(final String url) {
        if (TextUtils.isEmpty(url)) {
            layLoading.setVisibility(GONE);
            stopAnimator();
            return;
        }
        TFHttpUtil.requestGet(url, new HashMap<>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // A response is used only when its data object holds list. Anything else,
                // including an error with a null response, just ends the loading state below.
                if (response != null && response.containsKey("data")) {
                    if (response.getJSONObject("data") != null && response.getJSONObject("data").containsKey("list")) {
                        JSONObject jsonobject = response.getJSONObject("data");
                        String listStr = jsonobject.getString("list");
                        // The next replace tap will request this moreUrl.
                        if (jsonobject.containsKey("moreUrl")) {
                            replaceUrl = jsonobject.getString("moreUrl");
                        }
                        List<NovelModel> list = JSON.parseArray(listStr, NovelModel.class);
                        // An empty page keeps the current list and shows a fixed no-more-data
                        // toast.
                        if (list.size() > 0) {
                            setData(list);
                        } else {
                            Toast.makeText(getContext(), "无更多数据", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Runs after each handled response to hide the loading view and stop the spin.
                layLoading.setVisibility(GONE);
                stopAnimator();
            }
        });
    }
}
