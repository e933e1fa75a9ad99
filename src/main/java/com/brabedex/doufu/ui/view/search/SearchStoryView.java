/*
 * Runs the same paged search flow as the content list but without a filter: searchContent resets
 * to page 0 and requests the first page, a bottom scroll requests the next one, and handleResponse
 * appends each answered page to the list the adapter shows. Every request sends empty sort,
 * progress and price values and 1 as its last argument, and the adapter is given setSinglePage(1).
 * pageIndex and oldPage guard paging: a scroll request is sent only while they differ. Answers for
 * a keyword other than the current one are dropped.
 */
package com.brabedex.doufu.ui.view.search;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.DiaobaoSearchService;
import com.brabedex.doufu.ui.view.HomeSearchContentListView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.viewholder.personalcenter.MessageViewHolderFactory;
import com.brabedex.doufu.ui.viewholder.personalcenter.SearchListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchStoryView implements HttpResponseListener, SearchBaseView {
    private HomeSearchContentListView contents;
    /**
     * pageIndex is the next page a scroll will request and oldPage the page last requested or
     * answered; a scroll sends nothing while they are equal, and oldPage is set to -1 after a
     * failed response.
     */
    private int pageIndex, oldPage;
    private Activity activity;
    private View rootView;
    private SearchListViewAdapter adapter;
    List<MineAbstractBean> mDataList;
    private MessageViewHolderFactory viewHolderFactory;
    private View loadView, nullContentLayout;
    /**
     * Starts empty rather than null so the keyword check in handleResponse can run before any
     * search.
     */
    private String currentKey = "";

    public SearchStoryView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        loadView = rootView.findViewById(R.id.empty_load_root_layout);
        nullContentLayout = rootView.findViewById(R.id.empty_load_layout_null_content);

        // The adapter displays mDataList itself, so rows appended here show after
        // notifyDataSetChanged.
        mDataList = new ArrayList<>();
        viewHolderFactory = new MessageViewHolderFactory();
        adapter = new SearchListViewAdapter(activity, mDataList, viewHolderFactory);
        adapter.setSinglePage(1);

        contents = (HomeSearchContentListView) rootView.findViewById(R.id.search_activity_article_list);
        contents.setAdapter(adapter);
        contents.setRefreshable(false);
        contents.setLoadmoreable(true);
        contents.getFootView().setVisibility(View.VISIBLE);

        // Hides the soft keyboard on touch and returns false so the list still scrolls; the catch
        // covers a null current focus.
        contents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Paging runs through the scroll-to-bottom listener, so these callbacks stay empty.
        contents.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void loadMore() {

            }
        });
        contents.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {
            @Override
            public void OnScrollToBottom() {
                // Re-enabled only by a failed response or by one that matches the current keyword;
                // an answer dropped as outdated leaves the list disabled.
                contents.setEnabled(false);
                // Example: with page 0 shown, oldPage is 0 and pageIndex 1, so one bottom scroll
                // requests page 1 and sets oldPage to 1; repeat scrolls before the answer send
                // nothing.
                if (oldPage != pageIndex) {
                    oldPage = pageIndex;
                    DiaobaoSearchService.getInstance().searchArticle(currentKey, pageIndex, SearchStoryView.this, "18", "", "", "", 1);
                }
            }
        });
    }

    @Override
    public void handleResponse(int serviceType, HttpResponseObject httpResponseObject) {
        if (serviceType == DiaobaoSearchService.HANDLE_TYPE_SEARCH_ARTICLE) {
            try {
                if (loadView.getVisibility() == View.VISIBLE) {
                    loadView.setVisibility(View.GONE);
                }
                if (httpResponseObject.getStatus() == 0) {
                    // ignore responses that belong to an outdated keyword
                    if (httpResponseObject.getRequestData() == null || !currentKey.equals(httpResponseObject.getRequestData())) {
                        return;
                    }

                    // The page index the server answered replaces the local one.
                    pageIndex = httpResponseObject.getPageIndex();
                    JSONArray jsonArr = (JSONArray) httpResponseObject.getData();
                    List<MineAbstractBean> carts = (List) viewHolderFactory.getDataBeanFromJSONArray(jsonArr);

                    mDataList.addAll(carts);
                    // A first page clears the full flag left by an earlier search.
                    if (pageIndex == 0) {
                        contents.setFull(false);
                    }

                    adapter.setSearchKeyWord(currentKey);
                    adapter.notifyDataSetChanged();
                    contents.setEnabled(true);
                    // Example: an answer for page 2 leaves oldPage 2 and pageIndex 3, reopening
                    // the scroll guard.
                    oldPage = pageIndex;
                    pageIndex = oldPage + 1;

                    contents.loadMoreData();
                    // An empty page marks the list full, shows the footer and ends the load-more
                    // state.
                    if (carts != null && carts.size() <= 0) {
                        contents.getFootView().setVisibility(View.VISIBLE);
                        contents.setFull(true);
                        contents.loadMoreComplete();
                    }

                    // With no rows at all, the empty-content layout is shown.
                    if (mDataList.size() == 0) {
                        loadView.setVisibility(View.VISIBLE);
                        nullContentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    contents.setEnabled(true);
                    // -1 never equals a page index, so the next bottom scroll retries the same
                    // page.
                    oldPage = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the keyword first so late answers for an earlier one are dropped, empties both the
     * shared list and the adapter source, shows the loading view and asks for page 0.
     */
    public void searchContent(String currentKey) {
        pageIndex = 0;
        this.currentKey = currentKey;
        contents.getFootView().setVisibility(View.GONE);
        if (mDataList != null && mDataList.size() > 0)
            mDataList.clear();
        cleanData();

        loadView.setVisibility(View.VISIBLE);
        nullContentLayout.setVisibility(View.GONE);
        DiaobaoSearchService.getInstance().searchArticle(currentKey, pageIndex, SearchStoryView.this, "18", "", "", "", 1);
    }

    @Override
    public void cleanData() {
        // Called from searchContent after mDataList is cleared.
        if (adapter != null)
            adapter.clearDateSource();
    }

    /**
     * No filter view exists in this list, so there is nothing to hide.
     */
    @Override
    public void hideFilter(boolean state) {

    }
}
