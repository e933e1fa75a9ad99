package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.MoreNovelCategoryAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.URLParseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐专辑  &&&& 更多分类
 */
public class MoreNovelCategoryActivity extends DiaobaoBaseActivity implements HttpResponseListener {

    RecyclerView.LayoutManager layoutManager;
    public static final int HOT_ALBMUS = 1;
    public static final int NOVELSWEEP_ALBMUS = 2;
    public static final int DRAW_ALBMUS = 4; //插画，漫画专辑列表
    public static final int RANK_ALBMUS = 5;
    public static final int NOVEL_ALBMUS = 6;
    public static final int COMMON_ALBMUS = 7;
    public static int type;// 列表类型
    private MyRecyclerView recyclerView;
    private MoreNovelCategoryAdapter adapter;
    private String url;
    private String title;
    private TextView tvMore;
    private TextView title_text;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private List<AlbumsBean> mDataList; // 列表数据
    WaitDialog mWaitDialog;
    private boolean hasMoreContent = true;
    private int page = 0;
    private String last = "";
    private boolean needChangeData=false;//是否需要做数据处理，将本地服务器接口的数据处理成通用的list
    private String tempSting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_albums_layout);
        initWaitWindow();
        initTypeData();
        initView();
        loadAlbums();
    }

    @Override
    public void handleResponse(int id, HttpResponseObject response) {
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing())
                mWaitDialog.dismiss();
        }
        swipeRefreshLayout.isRefreshing();
        if (null == response) {
            UIUtil.toastMessage(this, Constant.loadingFail);
            return;
        }
        switch (id) {
            case HomeMainServices.HANDLE_TYPE_MORE_RECOMMEND_NOVEL:
                if (hasMoreContent) {
                    JSONObject json = (JSONObject) response.getData();
                    List<AlbumsBean> list = null;
                    try {
                        list = DiaobaoUtil.json2list(AlbumsBean.class, json.getJSONArray("albums"));
                        if (list != null && list.size() > 0) {
                            hasMoreContent = true;
                            recyclerView.setLoadMoreEnable(true);
                            if (page == 0) {
                                mDataList.clear();
                            }
                            mDataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            hasMoreContent = false;
                            recyclerView.setLoadMoreEnable(false);
                        }
                        page += 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HomeMainServices.HANDLE_TYPE_LOAD_ALBUMS://分类
                if (hasMoreContent) {
                    JSONObject json = (JSONObject) response.getData();
                    try {
                        try {
                            if (json.has("more_url")) {
                                String more_url = json.getString("more_url");
                                if (more_url != null && more_url.length() > 0) {
                                    tvMore.setVisibility(View.VISIBLE);
                                    tvMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StartActivityUtils startActivityUtils = new StartActivityUtils(MoreNovelCategoryActivity.this, null);
                                            startActivityUtils.toMoreNovelCategoryAcitivity();
                                        }
                                    });
                                } else {
                                    tvMore.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        List<AlbumsBean> list = new ArrayList<>();
                        if(needChangeData){
                            //对分类项做本地缓存
                            if (last == null || last.equals("")) {
                                try {
                                    tempSting = URLParseUtils.parseA(url);
                                    if (response.getStatus() == 0) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                                            }
                                        }).start();
                                    } else {
                                        UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(response));
                                        json = CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            List<IconTypeBeans> iconTypeBeans = JSONArray.parseArray(json.getJSONArray("list").toString(), IconTypeBeans.class);
                            if (iconTypeBeans != null && iconTypeBeans.size() > 0) {//将Bean转化成更多分类的model
                                for (int j = 0; j < iconTypeBeans.size(); j++) {
                                    AlbumsBean albumsBean = new AlbumsBean();
                                    albumsBean.setName(iconTypeBeans.get(j).getTitle());
                                    albumsBean.setCover(iconTypeBeans.get(j).getImgUrl());
                                    albumsBean.setIcon(iconTypeBeans.get(j).getImgUrl());
                                    albumsBean.setNum(iconTypeBeans.get(j).getNum());
                                    if(iconTypeBeans.get(j).getUrl().contains("?")){//点击跳转项的Url处理
                                        albumsBean.setUrl(iconTypeBeans.get(j).getUrl());
                                    }else{
                                        albumsBean.setUrl(iconTypeBeans.get(j).getUrl()+"?");
                                    }
                                    list.add(albumsBean);
                                }
                            }
                        }else{
                            //对分类项做本地缓存
                            if (last == null || last.equals("")) {
                                try {
                                    tempSting = URLParseUtils.parseA(url);
                                    if (response.getStatus() == 0) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                                            }
                                        }).start();
                                    } else {
                                        UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(response));
                                        json = CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            list = DiaobaoUtil.json2list(AlbumsBean.class, json.getJSONArray("items"));
                        }

                        if (last.equals("")) {
                            hasMoreContent = true;
                            recyclerView.setLoadMoreEnable(true);
                            mDataList.clear();
                            mDataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (!last.equals(json.getString("last"))) {
                                hasMoreContent = true;
                                recyclerView.setLoadMoreEnable(true);
                                mDataList.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                hasMoreContent = false;
                                recyclerView.setLoadMoreEnable(false);
                            }
                        }
                        last = json.getString("last");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void initTypeData() {
        needChangeData = getIntent().getBooleanExtra("RECYCLENEEDCHANGEDATA",false);
        type = getIntent().getIntExtra("type",HOT_ALBMUS);
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        mDataList = new ArrayList<>();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.personal_note_title_text);
        tvMore = (TextView) findViewById(R.id.personal_note_more);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (MyRecyclerView) findViewById(R.id.albmus_gridview);
        if (type == HOT_ALBMUS) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new GridLayoutManager(this, 3);
        }
        recyclerView.setLayoutManager(layoutManager);
        initTitle();
        adapter = new MoreNovelCategoryAdapter(this, mDataList);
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
                if (!adapter.isHeadViewVisible()) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void notAtTopInScrollView(int firstVisibleItem, int visibleItemCount) {
                swipeRefreshLayout.setEnabled(false);
            }
        });
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setSize(0);
    }

    private void initTitle() {
        if (title != null) {
            title_text.setText(title);
            return;
        }
        switch (type) {
            case HOT_ALBMUS:
                title_text.setText("推荐专辑");
                break;
            case NOVELSWEEP_ALBMUS:
                title_text.setText("小说&文评");
                break;
            case DRAW_ALBMUS:
                title_text.setText("插画&漫画");
                break;
            case RANK_ALBMUS:
                title_text.setText("排行榜");
                break;
            case NOVEL_ALBMUS:
                title_text.setText("推荐专题");
                break;
            case COMMON_ALBMUS:
                title_text.setText("热门精选");
                break;
        }
    }

    private synchronized void loadAlbums() {
        if (mDataList != null) {
            page = 0;
            hasMoreContent = true;
            if (url != null) {
                HomeMainServices.getInstance().loadAlbumsList(this, url, last);
            } else {
                HomeMainServices.getInstance().loadMoreAlbums(type + "", 12, page, this);
            }

        }
    }

    private synchronized void loadMoreAlbmus() {
        if (hasMoreContent) {
            if (url != null) {
                HomeMainServices.getInstance().loadAlbumsList(this, url, last);
            } else {
                HomeMainServices.getInstance().loadMoreAlbums(type + "", 12, page, this);
            }
        }
    }


    private void initWaitWindow() {
        mWaitDialog = new WaitDialog(this, R.style.loadNovelDialog, "");
        mWaitDialog.setCanceledOnTouchOutside(false);
        mWaitDialog.show();
    }

    @Override
    public void back(View v) {
        finish();
    }
}
