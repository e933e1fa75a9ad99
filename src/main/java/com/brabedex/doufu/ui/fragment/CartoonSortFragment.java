/*
 * Shows cartoon categories as a grid of album cards. The list of categories comes through
 * `HomeMainServices`, which calls back into `handleResponse`. Paging follows a `last` cursor from
 * the server: an empty cursor replaces the data, a new cursor appends, and a repeated one ends
 * paging. A non-zero status falls back, on the first page, to JSON cached under a file name
 * derived from the URL. The root view is built once and kept, so the data and cursor survive the
 * view being requested again.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.IconTypeBeans;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.adapter.MoreAlbumsCottonViewAdapter;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.URLParseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画分类专辑列表界面
 */
public class CartoonSortFragment extends DiaobaoBaseFragment implements HttpResponseListener {
    public static final String NOVEL_MORE_ALBMUS = "http://api.comicapp.example/index.php/albums/items?id=70";
    public static final int NOVEL_ALBMUS = 6;
    public static final int HOT_ALBMUS = 1;
    public static final int COMMON_ALBMUS = 7;
    public static final int NOVELSWEEP_ALBMUS = 2;
    public static final int DRAW_ALBMUS = 4;
    public static final int RANK_ALBMUS = 5;
    /**
     * Static, so it is shared by all instances. `initTypeData` sets it to 4, which gives
     * `initView` a 3-column grid (only 1 gives 2 columns).
     */
    public static int type;
    /**
     * Server cursor for the next page. The empty string means no page has been loaded yet, which
     * drives both the caching step and the replace-or-append choice.
     */
    private String last = "";
    private List<AlbumsBean> mDataList;
    /**
     * Set to false once a response repeats the cursor or returns no albums, which stops
     * `loadMoreAlbmus` from sending further requests.
     */
    private boolean hasMoreContent = true;
    private int page = 0;

    private MoreAlbumsCottonViewAdapter adapter;
    private View rootView;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    RecyclerView.LayoutManager layoutManager;
    /**
     * True after `initTypeData`, which makes responses parse as category icon entries rather than
     * as album items.
     */
    private boolean needChangeData = false;
    private String url;
    private String tempSting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused on later calls, so initialization and the first request
        // happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_sort, container, false);
            initWaitWindow();
            initTypeData();
            //初始化view
            initView(rootView);
            //从网络获取数据
            loadAlbums();
        }
        return rootView;
    }

    @Override
    public void handleResponse(int requestCode, final HttpResponseObject response) {
        swipeRefreshLayout.isRefreshing();

        if(response == null){
            UIUtil.toastMessage(getActivity(),Constant.loadingFail);
            return;
        }
        switch (requestCode) {
            case HomeMainServices.HANDLE_TYPE_LOAD_ALBUMS: {
                JSONObject json = null;
                tempSting = URLParseUtils.parseA(url);
                if(response.getStatus() == 0){
                    // Only the first page is cached, on a background thread. The file name is
                    // derived from the request URL, so the error branch below reads back the same
                    // file.
                    if (last == null || last.equals("")) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                                    }
                                }).start();
                    }
                    json = (JSONObject) response.getData();
                }else if(response.getStatus() != 0){
                    String reason = DiaobaoUtil.getErrorTips(response);
                    UIUtil.toastMessage(getActivity(), reason);
                    // On a server error for the first page, the cached JSON is used in place of
                    // the response. Later pages leave `json` null and nothing is parsed.
                    if (last == null || last.equals("")) {
                        json = CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                    }

                }

                // 既无网络数据也无缓存时不解析
                if (hasMoreContent && json != null) {
                    try{
                        List<AlbumsBean> albums = new ArrayList<>();
                        //分类图标数据需转换成专辑
                        if(needChangeData){
                            List<IconTypeBeans> list_icon = JSONArray.parseArray(json.getJSONArray("list").toString(),IconTypeBeans.class);
                            if(list_icon!=null&&list_icon.size()>0){
                                for(int i = 0 ;i<list_icon.size();i++){
                                    AlbumsBean albumsBean = new AlbumsBean();
                                    albumsBean.setName(list_icon.get(i).getTitle());
                                    albumsBean.setCover(list_icon.get(i).getImgUrl());
                                    albumsBean.setIcon(list_icon.get(i).getImgUrl());
                                    // Each icon becomes an album whose cover and icon are both the
                                    // icon's image URL. A `?` is appended when the link has none,
                                    // so every album URL contains one.
                                    if(list_icon.get(i).getUrl().contains("?")){
                                        albumsBean.setUrl(list_icon.get(i).getUrl());
                                    }else{
                                        albumsBean.setUrl(list_icon.get(i).getUrl()+"?");
                                    }


                                    albums.add(albumsBean);
                                }
                            }

                        }else{
                            albums = DiaobaoUtil.json2list(AlbumsBean.class,json.getJSONArray("items"));
                        }

                        // Replace-or-append by cursor. For example, `last` is empty and the
                        // response has `a`: the list is replaced and `last` becomes `a`. Then `b`
                        // arrives: the items are appended. Then `b` comes again: nothing is added
                        // and loading more is disabled.
                        if (last.equals("")) {
                            hasMoreContent = true;
                            recyclerView.setLoadMoreEnable(true);
                            mDataList.clear();
                            mDataList.addAll(albums);
                             adapter.notifyDataSetChanged();
                        } else if (!last.equals(json.getString("last"))) {
                            hasMoreContent = true;
                            recyclerView.setLoadMoreEnable(true);
                            mDataList.addAll(albums);
                            adapter.notifyDataSetChanged();
                        }else{
                            hasMoreContent = false;
                            recyclerView.setLoadMoreEnable(false);
                        }
                        last = json.getString("last");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case HomeMainServices.HANDLE_TYPE_MORE_RECOMMEND_NOVEL:
                // Page-number paging. Page 0 clears the old list, an empty batch ends loading, and
                // `page` advances after every parsed response, even an empty one.
                if (hasMoreContent) {
                    JSONObject json = (JSONObject) response.getData();

                    try {
                        List<AlbumsBean> albums = DiaobaoUtil.json2list(AlbumsBean.class,json.getJSONArray("albums"));
                        if(albums != null && albums.size() > 0){
                            hasMoreContent = true;
                            recyclerView.setLoadMoreEnable(true);
                            if (page == 0) {
                                mDataList.clear();
                            }
                            mDataList.addAll(albums);
                            adapter.notifyDataSetChanged();
                        }else{
                            hasMoreContent = false;
                            recyclerView.setLoadMoreEnable(false);
                        }
                        page++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    private void initTypeData(){
        needChangeData = true;
        type = 4;
        url = "http://api.comicapp.example/index.php/entrance_item/comic_category?begin=0&last=&lastStart=0&rows=0&size=20&start=0";
        mDataList = new ArrayList<>();
    }
    private void initView( View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout)view.findViewById(R.id.swipe_container);

        recyclerView = (MyRecyclerView) view.findViewById(R.id.albmus_gridview);
        // Reaching the bottom requests the next page. The scroll-to-top callbacks here only ever
        // disable the swipe refresh layout, which also starts disabled, so pulling down does not
        // refresh.
        layoutManager = new GridLayoutManager(getActivity(), type == 1 ? 2 : 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreAlbumsCottonViewAdapter(getActivity(), mDataList);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadMoreAlbmus();
            }
        });
        recyclerView.setOnScrollToTopListener(new MyRecyclerView.OnScrollToTopListener() {
            @Override
            public void refresh() {
                if(!adapter.isHeadViewVisible())
                    swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void notAtTopInScrollView(int position,int listLenth) {
                swipeRefreshLayout.setEnabled(false);
            }
        });

        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setSize(0);
    }

    private void initWaitWindow() {
    }

    /**
     * 从网络上请求的数据
     */
    private synchronized void loadAlbums() {
        // Synchronized with `loadMoreAlbmus`, so the reset of `page` and `hasMoreContent` cannot
        // interleave with a load-more call. With `url` set, the request passes the current cursor,
        // and otherwise it asks for 12 albums of `type` by page number.
        if (mDataList != null) {
            page = 0;
            hasMoreContent = true;
            if(url != null){
                HomeMainServices.getInstance().loadAlbumsList(this, url,last);

            }else{
                HomeMainServices.getInstance().loadMoreAlbums("" + type, 12, page, this);
            }
        }
    }

    private synchronized void loadMoreAlbmus() {
        // Does nothing once `hasMoreContent` is false. It reuses the same cursor-based or
        // page-based request as `loadAlbums`, but without resetting any paging state.
        if (hasMoreContent) {
            if(url != null){
                HomeMainServices.getInstance().loadAlbumsList(this,url,last);

            }else{
                HomeMainServices.getInstance().loadMoreAlbums("" + type, 12, page, this);
            }
        }
    }
}
