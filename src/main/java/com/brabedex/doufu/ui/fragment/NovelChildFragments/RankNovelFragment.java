/*
 * Shows a ranked list of novel albums that pages through the server by a "last" cursor, with two
 * optional list headers: a rotating banner built from the response's "top" array and a two-image
 * album strip built from its "albums" array. Pull-to-refresh and view creation call
 * loadLatestData, and scrolling to the bottom calls loadMoreData; both send their request through
 * HomeMainServices, and the reply comes back in handleResponse. handleResponse decides from the
 * cursor whether to replace the list, append to it or mark it complete. The first page is written
 * to a cache file, and that file is read back when a first-page request returns a non-zero status.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.adapter.AlbmusAdapter2;
import com.brabedex.doufu.ui.fragment.SweepFragment;
import com.brabedex.doufu.ui.view.HomeNovelListView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.ui.view.viewflow.view.LayersLayout;
import com.brabedex.doufu.ui.view.viewflow.view.ViewFlowAdImageAdapter;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankNovelFragment extends SweepFragment implements HttpResponseListener {

    protected WaitDialog dialog;
    protected HomeNovelListView mSweepListView;
    protected ImageView mFragmentLayout;
    
    protected AlbmusAdapter2 listViewAdapter;

    protected List<AlbumsBean> mainList;

    protected List<HomeTopBean> topList;

    /**
     * Paging cursor from the last response. An empty string means the next response is treated as
     * the first page, and a non-empty value is sent to ask for the page after it.
     */
    protected String last = "";

    /**
     * Gate for loadMoreData. It is cleared while a request is in flight and set again by
     * handleResponse, so scroll events cannot stack duplicate page requests.
     */
    protected boolean hasMoreContent = false;

    private List<AlbumsBean> topAlbumsList;

    /**
     * The two image slots of the album header, created once on the first non-empty album list and
     * reused by every later call.
     */
    private RoundImageView[] mHeandAlbums;

    /**
     * Banner header view, inflated once by showAdBanner and then removed and re-added on later
     * first-page loads.
     */
    View header;

    private ViewFlowAdImageAdapter viewFlowAdapter;

    private CircleFlowIndicator flowIndicator;

    private HomeViewFlow viewFlow;

    private LayersLayout rootlayout;
    private TTHomeViewPager viewPager;
    private String url = "";

    /**
     * The pager is handed to the banner's view flow through setViewPage, and url stays empty with
     * this constructor.
     */
    public RankNovelFragment(TTHomeViewPager viewPager){
        this.viewPager = viewPager;
    }

    public RankNovelFragment(){

    }

    public RankNovelFragment(String url) {
        this.url = url;
        Bundle arguments = new Bundle();
        arguments.putString("url", url); // kept when the system recreates the fragment
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Takes url back from the arguments when the fragment is recreated, keeping the
            // current value if the key is absent.
            url = getArguments().getString("url", url);
        }
    }

    @Override
    public void onResume() {
        super.onResume("RankNovelFragment",getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sweep_fragment_layout, container, false);
        initView(view);
        // Every new view starts a first-page request, so the list is rebuilt from the server or
        // the cache after each view creation.
        loadLatestData();
        return view;
    }
    
    protected void initView(View view) {
        mSweepListView = (HomeNovelListView) view.findViewById(R.id.sweep_fragment_listview);
        rootlayout = (LayersLayout) view.findViewById(R.id.layerslayout);
        mFragmentLayout = (ImageView) view.findViewById(R.id.fragment_background_id);
        mSweepListView.setRefreshable(true);
        mSweepListView.setLoadmoreable(true);
        listViewAdapter = new AlbmusAdapter2(getActivity());
        mSweepListView.setAdapter(listViewAdapter);

        // The listener's loadMore callback is left empty, so paging is driven only by the
        // scroll-to-bottom listener.
        mSweepListView.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                loadLatestData();
            }

            @Override
            public void loadMore() {

            }
        });
        mSweepListView.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {
            @Override
            public void OnScrollToBottom() {
                loadMoreData();
            }
        });
        mSweepListView.setAdapter(listViewAdapter);


        // Re-shows albums kept from an earlier response. On first creation topAlbumsList is still
        // null and this returns at once.
        showAlbums(topAlbumsList);

    }

    @Override
    public void handleResponse(int tag, HttpResponseObject object) {
        MobclickAgent.onEvent(getActivity(), "sweep-more-latest");
        JSONObject data = null;

        // Both indicators are stopped before the response is inspected, so a failed or null reply
        // does not leave the list spinning.
        mSweepListView.onRefreshComplete();
        mSweepListView.loadMoreComplete();
        if (dialog != null) {
            dialog.dismiss();
        }

        // A null response re-opens hasMoreContent so that the next scroll to the bottom can retry
        // the same page.
        if (object == null) {
            hasMoreContent = true;
            UIUtil.toastMessage(getActivity(), Constant.loadingFail);
            return;
        }
        switch (tag) {
        case HomeMainServices.HANDLE_TYPE_LOAD_RANK:
            if (object.getStatus() == 0) {
                data = (JSONObject) object.getData();
                // only the first page is cached
                if (last == null || last.equals("")) {
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CacheUtil.saveJsonDataToCache(
                                        object.getData().toString(),
                                        new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + "NOVELRANKED"));
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                hasMoreContent = true;
                UIUtil.toastMessage(getActivity(), DiaobaoUtil.getErrorTips(object));
                try {
                    // Falls back to the cached first page only when this was a first-page request,
                    // so a failed later page does not reload page one.
                    if(last == null || last.equals("")){
                        data =  CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN+ "NOVELRANKED" ));                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // data.get throws JSONException when "items" is missing, which is handled by the
                // catch below.
                if (data != null && data.get("items") instanceof JSONArray) {
                    // First page: the list is replaced, the banner and album headers are
                    // refreshed, and load-more is enabled again.
                    if (last.equals("")) {
                        mainList = DiaobaoUtil.json2list(AlbumsBean.class, data.getJSONArray("items"));
                        hasMoreContent = true;
                        getTopDate(data);
                        getAlbumsData(data);
                        listViewAdapter.setDataSource(mainList);
                        mSweepListView.setFull(false);
                        mSweepListView.onRefreshComplete();
                        mSweepListView.loadMoreComplete();
                        mSweepListView.setLoadmoreable(true);

                    } else if (!last.equals(data.getString("last"))) {
                        if (mainList != null) {
                            mainList.addAll(DiaobaoUtil.json2list(AlbumsBean.class, data.getJSONArray("items")));
                            getAlbumsData(data);
                            listViewAdapter.setSuperDatas(mainList);
                        }

                        mSweepListView.setFull(false);
                        mSweepListView.loadMoreComplete();
                        mSweepListView.setLoadmoreable(true);
                        hasMoreContent = true;
                    } else {
                        mSweepListView.setFull(true);
                        mSweepListView.loadMoreComplete();
                        mSweepListView.setLoadmoreable(false);
                        hasMoreContent = false;
                    }

                    if(mainList != null && mainList.size() > 0){
                        mFragmentLayout.setVisibility(View.GONE);
                    }

                    // The cursor is stored after the branch choice, because the branches compare
                    // the old value with the new one.
                    last = data.getString("last");
                }
            } catch (JSONException e) {
                hasMoreContent = true;
                if (object.getUser_msg() != null) {
                    UIUtil.toastMessage(getActivity(), "数据加载错误");
                    e.printStackTrace();
                }
            }
            break;
        default:

            break;
        }

    }

    private void getTopDate(JSONObject data) {
        try {
            if (data.has("top"))
                topList = DiaobaoUtil.json2list(HomeTopBean.class, data.getJSONArray("top"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when "top" is absent, in which case the banner is rebuilt from the previous
        // topList.
        showAdBanner(topList);
    }

    private void showAdBanner(List<HomeTopBean> topList) {
        // With no banner items, no header is added and an existing header is left as it is.
        if (topList == null || (topList != null && topList.size() == 0)) {
            return;
        }
        // Once built, the banner header is detached and attached again rather than inflated again,
        // so repeated refreshes do not stack copies of it.
        if (header != null) {
            if (mSweepListView.getHeadView() != null) {
                mSweepListView.removeHeaderView(header);
            }
            mSweepListView.addHeaderView(header);
            listViewAdapter.addHeaderView(true);
            return;
        }

        if (viewFlowAdapter != null) {
            viewFlow.stopAutoFlowTimer();
            viewFlowAdapter = new ViewFlowAdImageAdapter(getActivity(), topList);
            header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_head_viewflow, null);
            viewFlow = (HomeViewFlow) header.findViewById(R.id.exchange_ad_viewflow);
            viewFlow.setAdapter(viewFlowAdapter);
            viewFlow.setFlowIndicator(flowIndicator);
            viewFlow.setmSideBuffer(topList.size());
            viewFlow.setTimeSpan(4000);
            viewFlow.setSelection(3000);
            flowIndicator.setVisibility(View.VISIBLE);
            viewFlow.setViewPage(viewPager);
            if (topList.size() > 0) {
                viewFlow.startAutoFlowTimer();
            }
        } else {
            header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_head_viewflow, null);
            viewFlow = (HomeViewFlow) header.findViewById(R.id.exchange_ad_viewflow);
            // The banner is as wide as the screen and half as tall; for example, a screen 1080 px
            // wide gives a banner 540 px high.
            viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(
                    ScreenUtil2.SCREEN_PX_WIDTH, ScreenUtil2.SCREEN_PX_WIDTH / 2));
            flowIndicator = (CircleFlowIndicator) header.findViewById(R.id.exchange_ad_indicator);
            viewFlowAdapter = new ViewFlowAdImageAdapter(getActivity(), topList);
            viewFlow.setAdapter(viewFlowAdapter);
            viewFlow.setFlowIndicator(flowIndicator);
            viewFlow.setmSideBuffer(topList.size());
            viewFlow.setTimeSpan(4000);
            viewFlow.setSelection(3000);
            viewFlow.setViewPage(viewPager);
            // Asks the banner's parent not to intercept touch events.
            viewFlow.getParent().requestDisallowInterceptTouchEvent(true);
            flowIndicator.setVisibility(View.VISIBLE);
            if (topList.size() > 0) {
                viewFlow.startAutoFlowTimer();
            }
            mSweepListView.addHeaderView(header);
            // Hands the banner view to the root LayersLayout.
            rootlayout.setView(viewFlow);
        }
    }


    protected synchronized void loadLatestData() {
        // Resetting the cursor first makes handleResponse treat the reply as page one, even if an
        // earlier page was loaded.
        last = "";
        HomeMainServices.getInstance().loadRankNovelDataWithUrl(this, url, "");
    }

    protected synchronized void loadMoreData() {
        if (hasMoreContent) {
            // Cleared before the request so a second scroll event cannot send the same page again
            // before the reply arrives.
            hasMoreContent = false;
            HomeMainServices.getInstance().loadRankNovelDataWithUrl(this, url,
                    last);
        }
    }

    private void getAlbumsData(JSONObject object) {
        try {
            // If the response has no "albums" key, the list from an earlier response is shown
            // again.
            if (object.has("albums"))
                topAlbumsList = DiaobaoUtil.jsonArray2BeanList(AlbumsBean.class, object.getJSONArray("albums"));
            showAlbums(topAlbumsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showAlbums(final List<AlbumsBean> topAlbumsList) {
        if (topAlbumsList == null || (topAlbumsList != null && topAlbumsList.size() == 0)) {
            return;
        } else {
            // Inflates the header and adds it to the list only once; later calls only rebind the
            // two images.
            if (mHeandAlbums == null) {
                mHeandAlbums = new RoundImageView[2];
                View oneAlbumFolder = LayoutInflater.from(getActivity()).inflate(R.layout.home_new_item_albums_1, null);
                oneAlbumFolder.setBackgroundColor(Color.parseColor("#f7f7f7"));
                mHeandAlbums[0] = (RoundImageView) oneAlbumFolder.findViewById(R.id.home_new_item_albums_1_log_1);
                mHeandAlbums[1] = (RoundImageView) oneAlbumFolder.findViewById(R.id.home_new_item_albums_1_log_2);
                mSweepListView.addHeaderView(oneAlbumFolder);
            }

            // At most two albums are shown. With 5 albums the loop fills slots 0 and 1; with 1
            // album it fills only slot 0, and slot 1 keeps its earlier image and click target.
            for (int i = 0; i < (topAlbumsList.size() > 2 ? 2 : topAlbumsList.size()); i++) {
                mHeandAlbums[i].setRectAdius(ScreenUtil2.dip2px(4));
                ImageManager.displayImage(mHeandAlbums[i], topAlbumsList.get(i).getIcon());
                // A final copy of the index is kept so that each click handler opens its own album
                // rather than one chosen by the loop variable.
                final int p = i;
                mHeandAlbums[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StartActivityUtil.albumsOnclick(getActivity(), topAlbumsList.get(p));
                    }
                });
            }
        }
    }
    
    
}
