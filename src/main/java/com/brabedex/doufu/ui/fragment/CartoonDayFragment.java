/*
 * Shows a pull-to-refresh list of cartoon entries that is paged by a text cursor, first filling it
 * from a local JSON cache and then replacing it with the first page from the network. `lastPage`
 * holds the cursor for the next request. An empty cursor means "first page": the result replaces
 * the list and is written back to the cache. A non-empty cursor means the result is appended.
 * `lastRequestedPage` stops the same cursor from being requested twice, and a response whose
 * cursor does not advance ends paging. Scroll callbacks from the list drive a floating update-time
 * label and an animated back-to-top button.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CartoonDayBean;
import com.brabedex.doufu.bean.CartoonHomeBean;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.listener.FirstItemable;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.adapter.DfCartoonHomeItemAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.CartoonUpdateTimeUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method and callback here uses the list view and adapter, so `initsView` must run before
 * `onRefresh` or `loadCacheDate`.
 */
public class CartoonDayFragment extends DiaobaoBaseFragment implements PullToRefreshListView.OnLoadAndRefreshListener {
    private PullToRefreshListView listView;
    private DfCartoonHomeItemAdapter ada;

    private String lastPage = "";
    private boolean toTopButtonIsShow = false;
    private TextView tvTime;
    private ImageView ivTop;
    private List<CartoonHomeBean> contentList;
    /**
     * Marker value that differs from the empty first-page cursor, so the first `loadMore` after a
     * refresh or an error is never suppressed as a repeat.
     */
    private String lastRequestedPage="－999999999.524521";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views and adapter are built, cached data is shown while
        // `lastPage` is empty, and then `onRefresh` fetches fresh data that replaces it.
        View view = inflater.inflate(R.layout.fragment_dfcartoon, null);
        lastPage = "";
        getDefaultDisplay();
        initsView(view);
        onRefresh();
        return view;
    }
    /**
     * 加载缓存数据
     */
    private void loadCacheDate() {
        try {
            // Runs only for the first page, so cached data never overwrites pages already loaded
            // from the network.
            if (lastPage == null || lastPage.length() < 1) {
                JSONObject json = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_Cartoon_List));
                // The cache is expected to hold an object with a `list` array and a `last` cursor.
                // Any exception while reading or parsing is printed and swallowed, which simply
                // ends the cache step.
                contentList = JSONArray.parseArray(json.getJSONArray("list").toString(), CartoonHomeBean.class);
                ada.setNewData(contentList);
                lastPage = json.getString("last");
                if (lastPage != null && lastPage.length() > 0) {
                    listView.setLoadmoreable(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initsView(View view) {
        ivTop = (ImageView) view.findViewById(R.id.fragment_dfcartoon_upTop);
        tvTime = (TextView) view.findViewById(R.id.tv_dfcartoon_time);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_dfcartoon_list);
        listView.setRefreshable(true);
        listView.setOnLoadAndRefreshListener(this);
        listView.setFirstItemChangListener(new FirstItemable() {
            @Override
            public void getFirstPos(int i) {
                // `i` is the first visible list position, and the entry shown there is taken as
                // `contentList` index `i - 2`. For example, `i = 5` shows the creation time of the
                // first chapter of `contentList[3]`. Positions 0 and 1, and positions past the
                // list size, hide the label.
                if (i > 1 && i < contentList.size()) {
                    if (contentList != null && contentList.size() > i - 2) {
                        if (contentList.get(i - 2).getChapters() != null && contentList.get(i - 2).getChapters().size() > 0) {
                            tvTime.setText(CartoonUpdateTimeUtils.getChineseRuleTime(contentList.get(i - 2).getChapters().get(0).getCreated_at()));
                            tvTime.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tvTime.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.listView.setMoveListener(new ToUpOrDownable() {

            @Override
            public void moveToUp() {
                setToTopVisible(false);

            }

            @Override
            public void moveToDown(int firstVisibleItem) {
                // The button appears only once the list has scrolled past position 2, and
                // scrolling up always hides it again.
                if (firstVisibleItem > 2) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                }
            }

        });
        ivTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        });

        initsListViewHeadView();
        loadCacheDate();
    }

    private void setToTopVisible(boolean isShow) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = null;
        if (isShow) {
            // `toTopButtonIsShow` makes the animation run only on a change of state. Repeated
            // scroll callbacks in the same direction build no animator, and `anim` stays null.
            if (!toTopButtonIsShow) {
                float screenHeight = ScreenUtil.getScreenHeight(getActivity());

                anim = ObjectAnimator.ofFloat(ivTop, "translationY", screenHeight, 0);
            }
            toTopButtonIsShow = true;
        } else {
            if (toTopButtonIsShow) {
                // Slides the button down from its resting place by the screen height minus its own
                // measured height. Showing it slides it up from a full screen height below back to
                // 0. Both run for 500 ms.
                float screenHeight = ScreenUtil.getScreenHeight(getActivity()) - ivTop.getMeasuredHeight();
                anim = ObjectAnimator.ofFloat(ivTop, "translationY", 0, screenHeight);
            }
            toTopButtonIsShow = false;
        }
        if (anim != null) {
            set.setDuration(500);
            set.playTogether(anim);
            set.start();
        }
    }

    private void initsListViewHeadView() {
        ada = new DfCartoonHomeItemAdapter(getActivity(), null);
        listView.setAdapter(ada);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next response count as the first page, so it replaces the
        // list. Resetting `lastRequestedPage` lets `loadMore` ask for page two again, and the
        // end-of-list image and full state from an earlier run are cleared.
        lastPage = "";
        lastRequestedPage = "－999999999.524521";
        if (listView.getLoadCompleteImg() != null) {
            listView.getLoadCompleteImg().setVisibility(View.GONE);
        }
        listView.setFull(false);
        listView.setLoadmoreable(true);
        getDataFromNet();
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // When offline, the loading footer is closed but loading more stays enabled, so a later
        // scroll can retry.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            listView.loadMoreComplete();
            listView.setLoadmoreable(true);
        } else {
            // Scroll events can call `loadMore` many times for one cursor, so a request is sent
            // only when `lastPage` has moved past the last one requested.
            if (!lastRequestedPage.equals(lastPage)) {
                getDataFromNet();
                lastRequestedPage=lastPage;
            }
        }
    }

    private void getDataFromNet() {
        // Requests 20 items after the cursor `lastPage`, and the results are delivered on the main
        // thread.
        ApiClient.getInstance().getService().cartoonTips(lastPage, 20, 0).compose(RxJavaHelper.<CartoonDayBean>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<CartoonDayBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Restores the marker so that the cursor that failed can be requested
                        // again by the next `loadMore`.
                        lastRequestedPage = "－999999999.524521";
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onNext(final CartoonDayBean response) {
                        super.onNext(response);
                        if (response == null) return;
                        CartoonDayBean.DataBean data = response.getData();
                        if (data == null) return;
                        // The list from the Gson model is serialized back to JSON and parsed with
                        // fastjson into `CartoonHomeBean` objects, the same type that
                        // `loadCacheDate` produces.
                        List<CartoonHomeBean> itemData = JSONArray.parseArray(new Gson().toJson(data.getList()), CartoonHomeBean.class);
                        String last = data.getLast();
                        try {
                            if (itemData != null && itemData.size() > 0) {
                                // First page: the raw data is cached on a background thread, the
                                // list is replaced, and the cursor advances only when the server
                                // returned one.
                                if (lastPage == null || lastPage.length() < 1) {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(CommmonImp.Home_Cartoon_List));
                                        }
                                    }).start();

                                    contentList = itemData;
                                    ada.setNewData(contentList);

                                    if (!TextUtil.isEmpty(last)) {
                                        lastPage = last;
                                    }
                                    listView.loadMoreComplete();
                                    listView.setLoadmoreable(true);
                                } else {
                                    contentList.addAll(itemData);
                                    ada.notifyDataSetChanged();
                                    // A returned cursor equal to the current one means there is
                                    // nothing further. The bottom image is shown and loading more
                                    // is turned off, although this last batch has already been
                                    // appended.
                                    if (lastPage.equals(last)) {
                                        listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                                        listView.setFull(true);

                                        listView.loadMoreComplete();
                                        listView.setLoadmoreable(false);
                                    } else {
                                        if (!TextUtil.isEmpty(last)) {
                                            lastPage = last;
                                        }
                                    }
                                }
                            }else {
                                // An empty or missing list is also treated as the end of the data,
                                // for the first page as well as for later ones.
                                listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                                listView.setFull(true);

                                listView.loadMoreComplete();
                                listView.setLoadmoreable(false);
                                ada.notifyDataSetChanged();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getDefaultDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

}
