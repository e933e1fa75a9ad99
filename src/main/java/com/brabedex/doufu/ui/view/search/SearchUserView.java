/*
 * Searches users page by page: searchContent resets state for a new keyword and loadData requests
 * page 0, a bottom scroll calls loadMoreData for the next page, and handleResponse hands page 0 to
 * the adapter's setDataSource and later pages to setSuperDatas. isLoadingData and hasMoreContent
 * together keep at most one request in flight and stop paging once a page returns fewer than 20
 * entries. A repeat of the current keyword is ignored, and answers for another keyword are
 * dropped.
 */
package com.brabedex.doufu.ui.view.search;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.DiaobaoSearchService;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalCardInfoAapater;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserView implements HttpResponseListener, SearchBaseView {
    private PullToRefreshListView userListView;//作者列表
    private PersonalCardInfoAapater adapter;//作者列表
    /**
     * Next page to request; taken from each answer and incremented after a full page.
     */
    private int pageIndex;
    /**
     * The keyword as returned by getStringNoSpace; answers are matched against it.
     */
    private String userName = "";
    /**
     * Cleared by loadMoreData before it sends, and set again only by a successful answer.
     */
    private boolean hasMoreContent = true;//是否还有更多内容
    private boolean isLoadingData = false;//正在请求数据，scroll情况下防止重复加载数据
    private View notContent;

    private Activity activity;
    private View rootView;
    private View loadView, nullContentLayout;

    public SearchUserView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        loadView = rootView.findViewById(R.id.empty_load_root_layout);
        nullContentLayout = rootView.findViewById(R.id.empty_load_layout_null_content);

        userListView = (PullToRefreshListView) rootView.findViewById(R.id.home_search_user_list);
        notContent = (LinearLayout) rootView.findViewById(R.id.home_search_user_not_content);
        userListView.setLoadmoreable(true);
        userListView.setRefreshable(false);
        userListView.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void loadMore() {

            }
        });
        // Every bottom scroll goes through loadMoreData, which sends nothing while a request is in
        // flight or paging has ended.
        userListView.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {
            @Override
            public void OnScrollToBottom() {
                loadMoreData();
            }
        });

        adapter = new PersonalCardInfoAapater(activity);
        userListView.setAdapter(adapter);
    }

    @Override
    public void handleResponse(int serviceType, HttpResponseObject httpResponseObject) {
        if (serviceType == DiaobaoSearchService.HANDLE_TYPE_SEARCH_USER) {
            // Checked before the status, so stale failures are dropped as well.
            if (httpResponseObject.getRequestData() != null && !httpResponseObject.getRequestData().equals(userName)) {
                return; // an older keyword's answer
            }
            loadView.setVisibility(View.GONE);
            try {
                if (httpResponseObject.getStatus() == 0) {
                    // The server's page index replaces the local one.
                    pageIndex = httpResponseObject.getPageIndex();
                    JSONObject jsonData = (JSONObject) httpResponseObject.getData();
                    JSONArray jsonAuthArr = jsonData.getJSONArray("list");
                    if (pageIndex == 0) {
                        adapter.setDataSource(DiaobaoUtil.jsonArray2BeanList(PersonalCardInfo.class, jsonAuthArr));
                    } else {
                        adapter.setSuperDatas(DiaobaoUtil.jsonArray2BeanList(PersonalCardInfo.class, jsonAuthArr));
                    }
                    hasMoreContent = true;

                    // Example: 20 entries for page 0 set pageIndex to 1 and keep paging open; 7
                    // entries mark the list full and stop further scroll requests.
                    if (jsonAuthArr == null || jsonAuthArr.length() < 20) {
                        hasMoreContent = false;
                        userListView.setFull(true);
                    } else {
                        pageIndex++;
                    }
                    userListView.loadMoreComplete();
                } else {
                    // After a failed load-more, hasMoreContent stays false because loadMoreData
                    // cleared it, so bottom scrolls send nothing until a later successful answer.
                    userListView.loadMoreTimeout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the flag here covers success, failure and exceptions alike, so the next
                // request is never blocked.
                isLoadingData = false;
            }
        }
    }

    /**
     * Returns early for the same keyword, so the list and its page position are kept; otherwise
     * the adapter is cleared and the no-content view shown before page 0 is requested.
     */
    public void searchContent(String currentKey) {
        if (currentKey.equals(this.userName)) {
            return;
        } else {
            if (adapter != null) {
                adapter.setSearchContent(currentKey);
                adapter.clearDateSource();
            }
            if (notContent != null) {
                notContent.setVisibility(View.VISIBLE);
            }
        }

        if (adapter != null)
            adapter.clearDateSource();

        loadView.setVisibility(View.VISIBLE);
        nullContentLayout.setVisibility(View.GONE);

        this.userName = DiaobaoUtil.getStringNoSpace(currentKey);
        this.pageIndex = 0;
        // Cleared so a new keyword's request goes out even if an earlier one is still pending;
        // that earlier answer is then dropped by the keyword check.
        this.isLoadingData = false;
        loadData();
    }

    @Override
    public void cleanData() {
        // Empties the adapter and shows the no-content view.
        if (adapter != null)
            adapter.clearDateSource();

        if (notContent.getVisibility() != View.VISIBLE) {
            notContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFilter(boolean state) {

    }

    /**
     * Sends only when nothing is in flight; unlike loadMoreData it ignores hasMoreContent, so a
     * new search always gets its first page.
     */
    private synchronized void loadData() {
        if (!isLoadingData) {
            isLoadingData = true;
            DiaobaoSearchService.getInstance().searchHomeUser(userName, pageIndex, SearchUserView.this, activity);
        }
    }

    private synchronized void loadMoreData() {
        if (!isLoadingData && hasMoreContent) {
            // Cleared before sending; only a successful answer with a full page sets it again.
            hasMoreContent = false;
            isLoadingData = true;
            DiaobaoSearchService.getInstance().searchHomeUser(userName, pageIndex, SearchUserView.this, activity);
        }
    }
}
