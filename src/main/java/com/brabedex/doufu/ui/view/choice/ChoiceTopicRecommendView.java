/*
 * Shows a three-column grid of novels as the last card of the choice page and grows it page by
 * page from the load-more callback of the enclosing PullToRefreshListView. nextUrl starts as the
 * bean's more url and each response replaces it with its own moreUrl, so every load asks for the
 * page after the last one received. The list is marked full once no url or no novels come back,
 * and isLoading lets only one page request run at a time. The base view's replace action can also
 * refill the grid through updateList.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicGridAdapter;
import com.brabedex.doufu.ui.view.choice.base.ChoiceTopicNovelBaseView;
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "Recommended for you", the last card of the choice page: a grid of novels that grows page by page, loaded from
 * the card's more url each time the choice list is pulled past its end.
 */
public class ChoiceTopicRecommendView extends ChoiceTopicNovelBaseView {

    private RecyclerView mRecyclerView;
    private ChoiceTopicGridAdapter adapter;
    private final List<NovelModel> novelList = new ArrayList<>();
    private PullToRefreshListView listView;
    private String nextUrl;
    private boolean isLoading;

    public ChoiceTopicRecommendView(Context context) {
        super(context);
    }

    public ChoiceTopicRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicRecommendView(Context context, ChoiceTopicBean bean, PullToRefreshListView listView) {
        this(context);
        this.listView = listView;
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_normal_view, null);
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        initTop(view, bean);
        // The card's more button is hidden after initTop has set it up, since further novels
        // arrive through the pull-to-load of listView instead.
        llMore.setVisibility(GONE);
        nextUrl = bean.getMoreUrl();
        if (bean.getNovelList() != null) {
            novelList.addAll(bean.getNovelList());
        }
        adapter = new ChoiceTopicGridAdapter(context, novelList, eventData);
        MeasuredGridLayoutManager manager = new MeasuredGridLayoutManager(context, 3);
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // With no more url from the start, the list is told it is already full before any
        // load-more can run.
        listView.setFull(TextUtils.isEmpty(nextUrl));
        listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
        addView(view);
    }

    private void loadNextPage() {
        // A load-more fired while a request is in flight is dropped; isLoading is cleared as soon
        // as any response arrives.
        if (isLoading) {
            return;
        }
        if (TextUtils.isEmpty(nextUrl)) {
            listView.setFull(true);
            listView.loadMoreComplete();
            return;
        }
        isLoading = true;
        TFHttpUtil.requestGet(nextUrl, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                isLoading = false;
                if (response == null || response.getJSONObject("data") == null) {
                    // On a failed request nextUrl is left unchanged, so the next pull asks for the
                    // same page again.
                    listView.loadMoreTimeout();
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                nextUrl = data.getString("moreUrl");
                List<NovelModel> list = data.containsKey("list")
                        ? JSON.parseArray(data.getString("list"), NovelModel.class) : null;
                if (list != null) {
                    novelList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Asks for a new measure so the grid, whose layout manager has scrolling
                    // turned off, takes the height of the added rows.
                    mRecyclerView.requestLayout();
                }
                // Example: a last page with six novels and an empty moreUrl adds the six and then
                // marks the list full, which stops further loads.
                listView.setFull(TextUtils.isEmpty(nextUrl) || list == null || list.isEmpty());
                listView.loadMoreComplete();
            }
        });
    }

    @Override
    public void updateList(List<NovelModel> list) {
        // Replaces the grid's contents in place, keeping the same novelList object the adapter was
        // built with.
        novelList.clear();
        novelList.addAll(list);
        adapter.notifyDataSetChanged();
        mRecyclerView.requestLayout();
    }
}
