/*
 * Searches tags with cursor paging instead of page numbers: searchContent clears the list and
 * requests the first batch with an empty cursor, and each answer carries a "last" value that the
 * next request sends back. handleResponse appends a batch only when its cursor differs from the
 * one held, and that same test sets hasMoreContent, which loadMoreData consumes, so a bottom
 * scroll sends at most one request per answer. A wait dialog is cancelled on every response, and
 * answers for a keyword other than the current one are dropped.
 */
package com.brabedex.doufu.ui.view.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.DiaobaoSearchService;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.ui.viewholder.TagCollectViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTagView implements HttpResponseListener, SearchBaseView {
    public static final int TYPE_ORDER = 0x01;
    public static final int TYPE_TAKEIN = 0x02;
    private Context mContext;
    private View mRootView, loadView, nullContentLayout;
    MyRecyclerView mListView;
    List<CpBean> mDataList;
    RecyclerViewAdapterAsListView listViewAdapter;
    /**
     * searchContent is the current keyword; last is the cursor from the latest answer, empty
     * before the first one.
     */
    private String searchContent, last = "";
    /**
     * Set true only by an answer carrying a new cursor, and cleared by every loadMoreData call.
     */
    private boolean hasMoreContent;
    private int type;
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    WaitDialog mDialog;

    public SearchTagView(Context mContext, View mRootView) {
        this.mContext = mContext;
        this.mRootView = mRootView;
        initData();
        initView();

        // Cancelled in handleResponse whenever it is showing.
        mDialog = new WaitDialog(mContext, R.style.updateDialog);
    }

    private void initData() {
        mDataList = new ArrayList<>();
    }

    private void initView() {
        loadView = mRootView.findViewById(R.id.empty_load_root_layout);
        nullContentLayout = mRootView.findViewById(R.id.empty_load_layout_null_content);

        mListView = (MyRecyclerView) mRootView.findViewById(R.id.tag_collect_listview);
        // The adapter displays mDataList itself, so batches appended to it show after
        // notifyDataSetChanged.
        listViewAdapter = new RecyclerViewAdapterAsListView(mContext, mDataList, mHandler);
        listViewAdapter.setType(TagCollectViewHolder.HOME_SEARCH_TYPE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(listViewAdapter);
        mListView.setLoadMoreEnable(true);
        // A bottom scroll goes through loadMoreData, which only sends when the previous answer
        // brought a new cursor.
        mListView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadMoreData();
                TTLog.d("tag", "the listview has been to bottom");
            }
        });
    }

    @Override
    public void handleResponse(int serviceType, HttpResponseObject httpResponseObject) {

        // Cancelled before any check, so it closes on a null answer and on failure too.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (httpResponseObject == null) {
            UIUtil.toastMessage(mContext, Constant.loadingFail);
            return;
        }

        if (httpResponseObject.getStatus() != 0) {
            loadView.setVisibility(View.GONE);
            UIUtil.toastMessage(mContext, Constant.loadingFail);
            return;
        }
        // A response with no request data is not filtered out.
        if (httpResponseObject.getRequestData() != null && !httpResponseObject.getRequestData().equals(searchContent)) {
            return; // an older keyword's answer
        }

        JSONObject jsonData = (JSONObject) httpResponseObject.getData();
        switch (serviceType) {
            case DiaobaoSearchService.HANDLE_TYPE_SEARCH_TAG:
                loadView.setVisibility(View.GONE);
                List<CpBean> list;
                try {
                    list = DiaobaoUtil.json2list(CpBean.class, jsonData.getJSONArray("list"));
                    // Example: an answer with "last" = "x" while the held cursor is "" appends its
                    // batch and allows one more load; an answer repeating the held cursor, lacking
                    // "last" or with no list appends nothing and tells the adapter pulling is
                    // complete.
                    if ((null != list) && jsonData.has("last") && !jsonData.getString("last").equals(last)) {
                        hasMoreContent = true;
                        mDataList.addAll(list);
                        listViewAdapter.notifyDataSetChanged();
                    } else {
                        hasMoreContent = false;
                        listViewAdapter.pullComplete(true);
                    }
                    // Kept for the next request; if "last" is missing, getString throws and the
                    // catch skips the empty check below.
                    last = jsonData.getString("last");
                    if (mDataList.size() == 0) {
                        loadView.setVisibility(View.VISIBLE);
                        nullContentLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * hasMoreContent is cleared even when a request is sent, so repeated scroll events before the
     * answer send nothing.
     */
    private synchronized void loadMoreData() {
        if (hasMoreContent) {
            DiaobaoSearchService.getInstance().searchHomeTag(this, searchContent, last);
        }
        hasMoreContent = false;
    }


    /**
     * Resets the cursor to "" so the first batch is asked for, and notifies the adapter at once so
     * the old rows vanish before the answer arrives.
     */
    public void searchContent(String currentKey) {
        this.searchContent = currentKey;
        last = "";
        if (mDataList != null) {
            mDataList.clear();
        }
        if (listViewAdapter != null) {
            listViewAdapter.notifyDataSetChanged();
        }

        loadView.setVisibility(View.VISIBLE);
        nullContentLayout.setVisibility(View.GONE);

        DiaobaoSearchService.getInstance().searchHomeTag(this, searchContent, last);

    }

    @Override
    public void hideFilter(boolean state) {

    }

    @Override
    public void cleanData() {

    }
}
