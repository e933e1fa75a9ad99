/*
 * Provides a reusable paged list screen: it fetches JSON from a configured URL, parses one named
 * array into beans and shows them in a RecyclerView with swipe-to-refresh and load-more.
 * setArgument must be called before the view is created, because view setup reads coverType and
 * the first request, sent from onCreateView, uses url and handleType. Paging follows a "last"
 * cursor: each request appends it, and each response replaces it. The first page of each load is
 * written to a cache file, and when that request fails the cached copy is shown.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.URLParseUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoufuContentFragment<T extends BaseBean> extends Fragment implements HttpResponseListener, View.OnClickListener {

    public static interface RequesHelper {
        public void httpRequest(String url);
    }

    /**
     * 请求类型
     */
    protected int handleType;
    /**
     * 数据列表
     */
    public List<MineAbstractBean> mDataList;
    /**
     * 最后项 获取更多位置
     */
    protected String last = "";
    /**
     * 列表adapter
     */
    protected RecyclerViewAdapterAsListView adapter;
    /**
     * 获取数据源URL
     */
    protected String url;
    /**
     * 数据源类型
     */
    protected Class classType;
    /**
     * 数据列名
     */
    protected String dataName;
    /**
     * 列表
     */
    protected MyRecyclerView listView;

    /**
     * 显示列表样式
     */
    protected int coverType;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 是否载入更多
     */
    protected boolean hasMoreContent = true;

    /**
     * 等待图
     */
    protected ProgressBar waitBar;

    /*
     * 加载view
     */
    protected View rootView;

    protected MySwipeRefreshLayout swipeLayout;

    /**
     * Selects the parser in displayHttpData: fastjson's JSONArray.parseArray when true,
     * DiaobaoUtil.json2list otherwise.
     */
    private boolean isNeedReParse = false;

    public DoufuContentFragment() {
    }

    public DoufuContentFragment(boolean needReParse) {
        isNeedReParse = needReParse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.doufu_content_listview_fragment, container, false);
        mContext = getActivity();

        initData();
        initView();
        listViewRefresh();
        initWaitWindow();
        return rootView;
    }

    /**
     * Cache file name derived from url, written in handleResponse and read by its background
     * cache-write thread.
     */
    private String tempSting;

    /**
     * Http请求结果 负责对返回数据进行保存等处理操作
     *
     * @param requestType http请求type
     * @param response    http返回
     */
    @Override
    public void handleResponse(final int requestType, final HttpResponseObject response) {
        tempSting = URLParseUtils.parseB(url);
        // Status 0 counts as success; any other status is treated as a failure.
        if (response.getStatus() == 0) {
            // 写缓存
            if (last == null || last.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                    }
                }).start();
            }
            // HttpUtil passes the response to the listener, which displays it only when the
            // request type matches this fragment's handleType.
            HttpUtil.setOnHandleHttpResponListener(mContext, requestType, response, listener);
        } else {
            /**
             * 加载失败
             */
            if (last == null || last.equals("")) {
                // A failed first page shows an error toast, then falls back to the cached copy;
                // any problem reading or showing it is only printed.
                try {
                    UIUtil.toastMessage(getActivity(), DiaobaoUtil.getErrorTips(response));
                    JSONObject tem2 = CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                    if (waitBar != null)
                        waitBar.setVisibility(View.GONE);
                    displayHttpData(tem2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // A failed later page only shows the error toast; the cursor and the hasMoreContent
            // flag are left as they were.
            UIUtil.toastMessage(getActivity(), DiaobaoUtil.getErrorTips(response));
        }
    }

    /**
     * 加载完毕后，从服务器返回的Http请求
     */
    HttpUtil.HandleHttpResponListener listener = new HttpUtil.HandleHttpResponListener() {
        @Override
        public void handleRespon(int requestType, JSONObject json) {
            if (waitBar != null) {
                waitBar.setVisibility(View.GONE);
            }
            if (handleType == requestType) {
                displayHttpData(json);

            }
        }
    };

    protected void initData() {
        mDataList = new ArrayList<MineAbstractBean>();
    }

    protected void initTestData() {
        for (int i = 0; i < 20; i++) {
            CartoonBean cartoonBean = new CartoonBean();
            cartoonBean.setObject_type(String.valueOf(45));
            mDataList.add(cartoonBean);
        }
        adapter.notifyDataSetChanged();
    }

    protected void initView() {
        waitBar = (ProgressBar) rootView.findViewById(R.id.xlistview_footer_progressbar);

        swipeLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once and the wait bar shows progress instead;
                // swiping stays disabled until the list reports it is back at the top.
                listViewRefresh();
                swipeLayout.setRefreshing(false);
                swipeLayout.setEnabled(false);
                waitBar.setVisibility(View.VISIBLE);
            }
        });

        adapter = new RecyclerViewAdapterAsListView(mContext, mDataList, coverType);
        listView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view_id);
        // A single-column vertical staggered grid, so items are stacked like a plain list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 1);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        listView.setOnScrollToTopListener(new MyRecyclerView.OnScrollToTopListener() {
            @Override
            public void refresh() {
                // Swipe-to-refresh is enabled only while the list sits at its top, so pulling down
                // mid-list scrolls rather than refreshes.
                swipeLayout.setEnabled(true);
            }

            @Override
            public void notAtTopInScrollView(int y, int yDiff) {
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
        // An empty cursor asks for the first page and makes displayHttpData clear the old items
        // when the response arrives.
        last = "";
        if (adapter != null) {
            adapter.pullComplete(false);
        }
        sendGetRequest();
    }

    protected synchronized void listViewLoadMore() {
        // hasMoreContent is cleared before the request so scroll-to-bottom events fired while it
        // is in flight send no duplicate requests; displayHttpData sets it again.
        if (hasMoreContent) {
            hasMoreContent = false;
            sendGetRequest();
        }
    }

    protected void initWaitWindow() {

    }

    @Override
    public void onClick(View view) {

    }

    protected void displayHttpData(JSONObject json) {
        try {
            if (adapter == null) {
                return;
            }

            // Paging ends when the server returns the same cursor that was sent; e.g. sending "20"
            // and getting "20" back sets hasMoreContent false and shows the end footer.
            if (last.equals(json.getString("last"))) {
                hasMoreContent = false;
                adapter.pullComplete(true);
            } else {
                hasMoreContent = true;
                adapter.pullComplete(false);
            }
            // This check reads the cursor before it is updated below, so only first-page responses
            // clear the list.
            if (last.equals("")) {
                if (mDataList != null) {
                    mDataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            List tem;
            if (isNeedReParse) {
                tem = JSONArray.parseArray(json.getJSONArray(dataName).toString(), classType);
                this.mDataList.addAll(tem);
            } else {
                org.json.JSONArray array = json.getJSONArray(dataName);
                tem = DiaobaoUtil.json2list(classType, array);
                this.mDataList.addAll(tem);
            }

            adapter.notifyDataSetChanged();

            // The cursor is stored only after a successful parse; a JSONException leaves it
            // unchanged, so the next request retries the same page.
            last = json.getString("last");// 更新最后项

        } catch (JSONException e) {
            // Any JSON problem, including a missing "last" or data array, is shown to the user as
            // a network error.
            UIUtil.toastMessage(getActivity(), "网络异常，请检查网络后再试");
            e.printStackTrace();
        }
    }

    /**
     * dataName is the key of the JSON array holding the items, and classType is the bean class
     * each element is parsed into.
     */
    public void setArgument(String type, Class classType, int handleType, String url, int coverType) {
        this.dataName = type;
        this.classType = classType;
        this.handleType = handleType;
        this.coverType = coverType;
        this.url = url;
    }

    /**
     * This overload leaves coverType at its default of 0.
     */
    public void setArgument(String type, Class classType, int handleType, String url) {
        this.dataName = type;
        this.classType = classType;
        this.handleType = handleType;
        this.url = url;
    }

    protected void sendGetRequest() {
        HttpRequestObject req = new HttpRequestObject();
        req.setHandleType(handleType);
        try {
            // The cursor is added with "&", so the configured url must already carry a query
            // string; the value is UTF-8 URL-encoded.
            req.setUrl(url + "&last=" + URLEncoder.encode(last, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.setListener(this);
        HttpUtil.sendGetRequest(req);
    }

    public void changeModel() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Night mode uses the dark background with a slightly translucent wait bar; day mode uses
        // the normal background at full opacity.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            swipeLayout.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            waitBar.setAlpha(0.8f);
        } else {
            swipeLayout.setBackgroundColor(getResources().getColor(R.color.all_activity_background));
            waitBar.setAlpha(1f);
        }
    }
}
