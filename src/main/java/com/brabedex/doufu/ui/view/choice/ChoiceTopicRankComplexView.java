/*
 * Builds a ranking card whose title row holds one tab per block and whose content area shows the
 * ranked novels of the selected tab. The constructor inflates the layout, builds the tabs with
 * setLayoutRight and fills the first tab with updateUI. A tab click sets the shared index field,
 * recolours the tabs and calls updateUI again. updateUI keeps one RecyclerView per tab index in
 * cache, so a tab's list is built and requested once and later swapped back into the content area.
 * Tab 0 uses the novels carried by the bean; other tabs fetch theirs with getData and bind them
 * through setData.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BlockModel;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicRankAdapter;
import com.brabedex.doufu.ui.view.topicview.MeasuredLinearLayoutManager;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranking card of the choice page: one tab per ranking (block) on the right of the title, below it the ranked
 * novels of the chosen tab. The first ranking comes with the card, the others are loaded from their tab url.
 */
public class ChoiceTopicRankComplexView extends LinearLayout {
    private LinearLayout layRight;
    private FrameLayout layContent;
    private Context context;
    private EventBean eventData;
    /**
     * Position of the selected tab among the blocks; also the key into cache and the value
     * setLayoutRight compares against when colouring tabs.
     */
    private int index = 0;
    /**
     * One content view per tab index, kept for the life of the card so switching back to a tab
     * shows its list without another request.
     */
    private Map<Integer, View> cache = new HashMap<Integer, View>();

    public ChoiceTopicRankComplexView(Context context) {
        super(context);
    }

    public ChoiceTopicRankComplexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicRankComplexView(Context context, final ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_complex_view, null);
        layRight = (LinearLayout) view.findViewById(R.id.layRight);
        layContent = (FrameLayout) view.findViewById(com.welrara.douhua.R.id.svContent);
        eventData = bean.getEventData();
        this.context = context;
        setLayoutRight(bean.getBlocks(), bean);
        updateUI(bean);
        addView(view);
    }

    private void updateUI(ChoiceTopicBean bean) {
        // Clearing first detaches whatever list is shown; a cached view could not be added again
        // while it still has a parent, for example when the selected tab is clicked again.
        layContent.removeAllViews();
        if (cache.containsKey(index)) {
            layContent.addView(cache.get(index));
            return;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        MeasuredLinearLayoutManager manager = new MeasuredLinearLayoutManager(context);
        manager.setScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        // The view is cached before its data arrives, so a second click on the tab while loading
        // reuses it instead of starting another request; the response later binds the adapter to
        // this same view.
        cache.put(index, recyclerView);
        layContent.addView(recyclerView);
        // Tab 0 prefers the bean's own novels; when that list is null or empty it falls through to
        // the block branch, which requests the tab url of the first list entry of block index.
        // Example: with three blocks and the third tab selected, the url comes from
        // blocks.get(2).getList().get(0).
        if (index == 0 && bean.getNovelList() != null && bean.getNovelList().size() > 0) {
            setData(recyclerView, bean.getNovelList());
        } else if (bean.getBlocks() != null && bean.getBlocks().size() > index
                && bean.getBlocks().get(index).getList() != null && bean.getBlocks().get(index).getList().size() > 0) {
            getData(recyclerView, bean.getBlocks().get(index).getList().get(0).getTabUrl());
        }
    }

    private void setData(RecyclerView recyclerView, List<NovelModel> list) {
        recyclerView.setAdapter(new ChoiceTopicRankAdapter(context, list, eventData));
    }

    private void getData(final RecyclerView recyclerView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TFHttpUtil.requestGet(url, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // Only a response whose data object has a list key is bound; on an error or any
                // other shape the RecyclerView is left without an adapter.
                if (response != null && response.getJSONObject("data") != null
                        && response.getJSONObject("data").containsKey("list")) {
                    List<NovelModel> list = JSON.parseArray(response.getJSONObject("data").getString("list"), NovelModel.class);
                    if (list != null) {
                        setData(recyclerView, list);
                    }
                }
            }
        });
    }

    /**
     * Picks one of four colours, focused or not, in night or day mode as read from the
     * application's isDayNightMode_Night flag.
     */
    private void setTextViewColor(TextView textView, boolean focus) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            if (focus) {
                textView.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_dark));
            }
        } else {
            if (focus) {
                textView.setTextColor(getResources().getColor(R.color.text_color_57));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_7));
            }
        }
    }

    /**
     * Adds the tabs to layRight with a "|" separator before every tab but the first, so tab k sits
     * at child position 2k.
     */
    private void setLayoutRight(List<BlockModel> list, final ChoiceTopicBean bean) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab position.
            final int tempIndex = i;
            BlockModel blockModel = list.get(i);
            TextView textView = new TextView(context);
            setTextViewColor(textView, index == i);
            textView.setText(" " + blockModel.getTitle() + " ");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceUtils.addEvent(context, "JINGXUAN_CARD_TR_TAB", eventData);
                    index = tempIndex;
                    // children alternate tab, separator, tab...; only even positions are tabs
                    for (int i = 0; i < layRight.getChildCount(); i++) {
                        // Example: with three blocks the children are tab0, |, tab1, |, tab2;
                        // after clicking the third tab index is 2 and only child 4 passes (4 / 2
                        // == 2, 4 % 2 == 0), while the separators at 1 and 3 fail the even test.
                        setTextViewColor((TextView) layRight.getChildAt(i), index == i / 2 && i % 2 == 0);
                    }
                    updateUI(bean);
                }
            });
            if (i > 0) {
                TextView separator = new TextView(context);
                separator.setText("|");
                setTextViewColor(separator, false);
                layRight.addView(separator);
            }
            layRight.addView(textView);
        }
    }
}
