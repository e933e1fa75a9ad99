package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.IconTypeBeans;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.MoreAlbumsViewAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.URLParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表 (album lists and book lists): the albums behind the extra "URL" (paged by "last"), or, without a url,
 * the album list of the extra "type" (paged by page number).
 * Extras: URL, type, title, RECYCLENEEDCHANGEDATA (the url answers category icons), help_url.
 */
public class MoreAlbumsActivity extends DiaobaoBaseActivity implements HttpResponseListener {

    private static final int HOT_ALBMUS = 1;

    /** list type of the screen shown last; the album view holders choose icon (type 1) or cover by it */
    public static int type;

    private MyRecyclerView recyclerView;
    private MoreAlbumsViewAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private TextView titleText;
    private TextView tvMore;
    private WaitDialog waitDialog;
    private final List<AlbumsBean> dataList = new ArrayList<>();
    private String url;
    private String title;
    private String helpUrl;
    private boolean needChangeData;
    private boolean hasMoreContent = true;
    private int page = 0;
    private String last = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_albums_layout);
        needChangeData = getIntent().getBooleanExtra("RECYCLENEEDCHANGEDATA", false);
        // A missing extra means type 1, the hot albums list, which also picks the two-column grid.
        type = getIntent().getIntExtra("type", HOT_ALBMUS);
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        helpUrl = getIntent().getStringExtra("help_url");
        waitDialog = new WaitDialog(this, R.style.loadNovelDialog, "");
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        initView();
        loadAlbums();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.personal_note_title_text);
        tvMore = (TextView) findViewById(R.id.personal_note_more);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (MyRecyclerView) findViewById(R.id.albmus_gridview);
        // Hot albums (type 1) are shown in two columns, every other type in three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, type == HOT_ALBMUS ? 2 : 3));
        titleText.setText(title != null ? title : "推荐专辑");
        if (!TextUtils.isEmpty(helpUrl)) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText("帮助");
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MoreAlbumsActivity.this, BrowseActivity.class);
                    intent.putExtra("URL", helpUrl);
                    startActivity(intent);
                }
            });
        } else {
            tvMore.setVisibility(View.GONE);
        }
        adapter = new MoreAlbumsViewAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadMoreAlbums();
            }
        });
        // Pull-to-refresh is switched off, so new data comes only from the first load and from
        // scrolling to the bottom.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setSize(0);
    }

    /**
     * Starts again from the first page: with page 0 and an empty last, the response handler
     * replaces the list instead of appending to it.
     */
    private synchronized void loadAlbums() {
        page = 0;
        last = "";
        hasMoreContent = true;
        requestAlbums();
    }

    /**
     * Ignored once a page came back empty or repeated the last key that was sent.
     */
    private synchronized void loadMoreAlbums() {
        if (hasMoreContent) {
            requestAlbums();
        }
    }

    /**
     * With a url, the server pages by the last key of the previous answer; without one, the type
     * list is fetched by page number.
     */
    private void requestAlbums() {
        if (url != null) {
            HomeMainServices.getInstance().loadAlbumsList(this, url, last);
        } else {
            HomeMainServices.getInstance().loadMoreAlbums(type + "", 12, page, this);
        }
    }

    @Override
    public void handleResponse(int id, final HttpResponseObject response) {
        // Any answer, even a failed one, ends the first-load wait dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (response == null) {
            UIUtil.toastMessage(this, Constant.loadingFail);
            return;
        }
        try {
            switch (id) {
                case HomeMainServices.HANDLE_TYPE_MORE_RECOMMEND_NOVEL: {
                    List<AlbumsBean> list = DiaobaoUtil.json2list(AlbumsBean.class,
                            ((JSONObject) response.getData()).getJSONArray("albums"));
                    // An empty page marks the end. page moves on only after a non-empty one, so
                    // only the first answer replaces the list.
                    if (list != null && list.size() > 0) {
                        if (page == 0) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        hasMoreContent = false;
                    }
                    recyclerView.setLoadMoreEnable(hasMoreContent);
                    break;
                }
                case HomeMainServices.HANDLE_TYPE_LOAD_ALBUMS: {
                    JSONObject json = readAlbumsPage(response);
                    // null when a later page fails; the list and last stay unchanged, so the next
                    // scroll to the bottom asks for the same page again.
                    if (json == null) {
                        return;
                    }
                    List<AlbumsBean> list = needChangeData ? iconsToAlbums(json) : DiaobaoUtil.json2list(AlbumsBean.class, json.getJSONArray("items"));
                    String newLast = json.optString("last");
                    // An empty last means this is the first page, so the list is replaced. A new
                    // last that equals the one sent means nothing newer came: paging stops and
                    // this answer is dropped. For example, sending "a" and getting "a" back ends
                    // the list.
                    if (last.equals("")) {
                        dataList.clear();
                        dataList.addAll(list);
                    } else if (!last.equals(newLast)) {
                        dataList.addAll(list);
                    } else {
                        hasMoreContent = false;
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setLoadMoreEnable(hasMoreContent);
                    // Stored only after the comparison above, because that comparison needs the
                    // key that was sent.
                    last = newLast;
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The answer of the first page is kept on disk and shown from there when the request fails. */
    private JSONObject readAlbumsPage(final HttpResponseObject response) {
        // The cache file name is derived from the url.
        final String cacheName = URLParseUtils.parseA(url);
        if (response.getStatus() == 0) {
            if (last.equals("")) {
                // Only the first page is cached, and it is written on a background thread so the
                // disk write does not hold up the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + cacheName));
                    }
                }).start();
            }
            return (JSONObject) response.getData();
        }
        UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(response));
        // Only a failed first page falls back to the cached copy; a failed later page gives null.
        return last.equals("") ? CacheUtil.readJsonDataFromCache(new File(Constant.AppDir.FILE_CACHE_DATA_MAIN + cacheName)) : null;
    }

    /**
     * Turns category icons into album entries. The image serves as both cover and icon, and the
     * url always ends up containing '?', so "x" becomes "x?".
     */
    private List<AlbumsBean> iconsToAlbums(JSONObject json) throws JSONException {
        List<AlbumsBean> albums = new ArrayList<>();
        List<IconTypeBeans> icons = JSONArray.parseArray(json.getJSONArray("list").toString(), IconTypeBeans.class);
        if (icons != null) {
            for (IconTypeBeans icon : icons) {
                AlbumsBean albumsBean = new AlbumsBean();
                albumsBean.setName(icon.getTitle());
                albumsBean.setCover(icon.getImgUrl());
                albumsBean.setIcon(icon.getImgUrl());
                albumsBean.setUrl(icon.getUrl().contains("?") ? icon.getUrl() : icon.getUrl() + "?");
                albums.add(albumsBean);
            }
        }
        return albums;
    }

    @Override
    public void back(View v) {
        finish();
    }
}
