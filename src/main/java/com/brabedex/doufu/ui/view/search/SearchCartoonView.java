/*
 * Runs a keyword search for cartoons into a one-column recycler list and loads further pages when
 * the list is scrolled to the bottom. searchContent stores the keyword, empties the list and asks
 * for the first page. Each first-page request increases a generation counter, and response
 * listeners only act when their generation is still current, so replies from an earlier search are
 * dropped. displayHttpData appends each page and stores the returned cursor for the next request.
 * It also decides whether more pages exist and shows an empty-state layout when the list stays
 * empty.
 */
package com.brabedex.doufu.ui.view.search;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.DiaobaoSearchService;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索漫画
 */
public class SearchCartoonView implements HttpResponseListener, SearchBaseView {
    private View rootView;
    private Activity activity;

    private String currentKey = "";
    protected RecyclerViewAdapterAsListView adapter;
    public List<MineAbstractBean> mDataList = new ArrayList<>();
    protected MyRecyclerView listView;
    protected ProgressBar waitBar;
    private View loadView;
    protected MySwipeRefreshLayout swipeLayout;

    /**
     * Paging cursor sent with each request; an empty value marks a first-page request, after which
     * the list is cleared before new items are added.
     */
    protected String last = "";
    /**
     * Also acts as an in-flight guard: load-more sets it false before requesting, and only a
     * response can set it true again.
     */
    protected boolean hasMoreContent = true;
    /**
     * Increased for each fresh search so that stale responses can be told apart from current ones.
     */
    private int searchGeneration = 0;

    private View nullContentLayout;

    public SearchCartoonView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initView();
    }

    protected void initView() {
        loadView = rootView.findViewById(R.id.empty_load_root_layout);
        nullContentLayout = rootView.findViewById(R.id.empty_load_layout_null_content);
        waitBar = (ProgressBar) rootView.findViewById(R.id.xlistview_footer_progressbar);
        swipeLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh does not reload anything; it stops the spinner and disables the gesture
        // until the list is back at the top.
        swipeLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(false);
            }
        });
        adapter = new RecyclerViewAdapterAsListView(activity, mDataList);
        listView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view_id);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(staggeredGridLayoutManager);
        listView.setAdapter(adapter);
        // Swipe-to-refresh is enabled only while the list is scrolled to its top.
        listView.setOnScrollToTopListener(new MyRecyclerView.OnScrollToTopListener() {
            @Override
            public void refresh() {
                swipeLayout.setEnabled(true);
            }

            @Override
            public void notAtTopInScrollView(int scrollState, int direction) {
                swipeLayout.setEnabled(false);
            }
        });
        listView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                listViewLoadMore();
            }
        });
    }

    protected synchronized void listViewRefresh() {
        loadView.setVisibility(View.VISIBLE);
        nullContentLayout.setVisibility(View.GONE);
        // Cleared so the response counts as a first page and replaces the old items instead of
        // adding to them.
        last = "";
        if (adapter != null) {
            adapter.pullComplete(false);
        }
        // Increased before the listener is built, so only this request's listener matches the
        // counter.
        searchGeneration++;
        DiaobaoSearchService.getInstance().searchHomeCartoon(currentKey, 1, listenerFor(searchGeneration), activity, last);
    }

    private HttpResponseListener listenerFor(final int generation) {
        return new HttpResponseListener() {
            @Override
            public void handleResponse(int requestCode, HttpResponseObject httpResponse) {
                // For example, after a search for "a" (generation 1) and then "b" (generation 2),
                // a late reply to "a" is ignored.
                if (generation == searchGeneration) {
                    SearchCartoonView.this.handleResponse(requestCode, httpResponse);
                }
            }
        };
    }

    protected synchronized void listViewLoadMore() {
        if (hasMoreContent) {
            hasMoreContent = false;
            // Repeated bottom-scroll events send no duplicate request, because hasMoreContent
            // stays false until this reply is handled.
            DiaobaoSearchService.getInstance().searchHomeCartoon(currentKey, 1, listenerFor(searchGeneration), activity, last);
        }
    }

    @Override
    public void searchContent(String currentKey) {
        this.currentKey = currentKey;
        cleanData();
        listViewRefresh();
    }

    @Override
    public void cleanData() {
        if (adapter != null && mDataList != null) {
            mDataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideFilter(boolean reSet) {

    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject httpResponse) {
        if (requestCode == DiaobaoSearchService.HANDLE_TYPE_SEARCH_CARTOON) {
            if (loadView.getVisibility() == View.VISIBLE) {
                loadView.setVisibility(View.GONE);
            }
            if (nullContentLayout != null) {
                nullContentLayout.setVisibility(View.GONE);
            }
            // Assumes the response data for this request code is a JSONObject.
            JSONObject jsonObject = (JSONObject) httpResponse.getData();
            displayHttpData(jsonObject);
        }
    }

    protected void displayHttpData(JSONObject jsonObject) {
        try {
            if (adapter == null) {
                return;
            }
            // When the cursor is the text "null" or fails StringUtil.stringLength, the list is
            // marked as having no further pages.
            if ("null".equals(jsonObject.getString("last"))
                    || !StringUtil.stringLength(jsonObject.getString("last"))) {
                hasMoreContent = false;
                adapter.pullComplete(true);
            } else if (!last.equals(jsonObject.getString("last"))) {
                hasMoreContent = true;
                adapter.pullComplete(false);
            } else {
                hasMoreContent = false;
                adapter.pullComplete(true);
            }

            // Checked before last is overwritten below, so this still sees the cursor that was
            // sent; only first-page replies clear the list.
            if ("".equals(last)) {
                if (mDataList != null) {
                    mDataList.clear();
                }
            }

            org.json.JSONArray jsonArray = jsonObject.getJSONArray("list");

            List<CartoonBean> list = JSONArray.parseArray(jsonArray.toString(), CartoonBean.class);
            mDataList.addAll(list);
            adapter.notifyDataSetChanged();
            // Stored only after the items are added, so the next load-more asks for the page after
            // this one.
            last = jsonObject.getString("last");

            // The loading root is made visible again here only to host the empty-content layout
            // inside it.
            if (mDataList.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                nullContentLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // On a missing key or malformed JSON, a toast is shown and the list and cursor keep
            // their previous values.
            UIUtil.toastMessage(activity, "网络异常，请检查网络后再试");
            e.printStackTrace();
        }
    }

}
