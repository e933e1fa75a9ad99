/*
 * Drives the comic recommendation tab of the home screen: a pull-to-refresh list whose header
 * holds an image carousel, a scrolling notice strip and three category shortcuts, with the
 * recommended sections below. fetchData first replays three cached JSON files (banners, notices,
 * section list) and then requests the same three feeds from the network. Each network response is
 * written to its cache file before it reaches the UI, so the next start replays the latest copy.
 * Section lists from either source pass through setHotNovel, which converts them to
 * CartoonListBean rows and swaps them into the adapter. A floating back-to-top button slides in or
 * out with the scroll direction, and changeThemeWithColorful recolours the header for night or day
 * mode once the fragment is attached.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.base.BaseResponseListBean;
import com.brabedex.doufu.bean.cartoon.CartoonAdapterBean;
import com.brabedex.doufu.bean.cartoon.CartoonBannerGson;
import com.brabedex.doufu.bean.cartoon.CartoonListBean;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.listener.IListScollerState;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.CartoonSortActivity;
import com.brabedex.doufu.ui.activity.ComicDayActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.CartoonBeanAdapter;
import com.brabedex.doufu.ui.view.AutoPollAdapter;
import com.brabedex.doufu.ui.view.AutoPollRecyclerView;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CartoonRecommendFragment extends HomeBaseFragment implements
        PullToRefreshListView.OnLoadAndRefreshListener, View.OnClickListener {

    private static final String TAG = "CartoonRecommendFragment";
    /**
     * Rows currently shown; setHotNovel replaces the whole list reference rather than appending to
     * it.
     */
    private List<CartoonListBean> contentAdaList;
    private CartoonBeanAdapter listAda;
    private PullToRefreshListView listView;
    private ImageView ivTop;
    /**
     * Whether the back-to-top button is slid into view, so setToTopVisible only builds an
     * animation when the state actually changes.
     */
    private boolean toTopButtonIsShow = false;
    /**
     * Time in ms of the last throttled refresh; starts at 0, so the first getDataFromNet call
     * always passes the 5000 ms check.
     */
    private long lastUpdateTime = 0;
    private HomeViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private HomeBannerImageAdapter viewFlowAdapter;
    /**
     * Banner items from cache or network, whichever arrived last; initFlowData reads it to rebuild
     * the carousel.
     */
    private List<DFHomeBannerBean> bannerList;
    private LinearLayout llBrocatcast;
    private AutoPollRecyclerView autoPollRecyclerView;
    /**
     * Notice list last shown, from cache or network; a later emission overwrites an earlier one.
     */
    private List<MarketNovelNoticeBean> listNotice;
    private RelativeLayout dfhome_novel_line1, dfhome_novel_line2, dfhome_novel_line3;
    private LinearLayout dfhome_novbel_bg;
    private ImageView dfhome_novel_iv1, dfhome_novel_iv2, dfhome_novel_iv3;
    private TextView dfhome_novel_tv1, dfhome_novel_tv2, dfhome_novel_tv3;
    private TTHomeViewPager viewPager;
    private LinearLayout llAutoLyaout;
    private ImageView mCarttonPush;
    private LinearLayout cartoonRecommendBgLayout;
    /**
     * Set in onAttach and never cleared here; changeThemeWithColorful does nothing while it is
     * false.
     */
    private boolean isAttachActivity = false;
    /**
     * Handed to the list in initsView, so it must be set before onCreateView runs; a later call to
     * the setter does not reach the list.
     */
    private PullToRefreshListView.OnScrollYListener onScrollYListener;

    public void setOnScrollYListener(PullToRefreshListView.OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    /**
     * Receives scroll state changes forwarded by the listener registered in initsView; may stay
     * null, in which case the states are dropped.
     */
    private IListScollerState iListScollerState;

    public void setiListScollerState(IListScollerState iListScollerState) {
        this.iListScollerState = iListScollerState;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's XML layout params are not resolved against
        // the container; the list and its header are wired before the view is returned.
        View view = inflater.inflate(R.layout.fragment_dfcoterie_gay, null);
        getDefaultDisplay();
        initsView(view);
        return view;
    }

    /**
     * 获取缓存推荐数据
     */
    private void loadRecommandDataCache(){
        // Emits the cached section list once; the file holds the data object saved by initRxData,
        // so its "list" array has the same shape as the network list.
        Observable.create(new Observable.OnSubscribe<List<ResponseCpIndexDataBean.DataBean.ListBean>>() {
            @Override
            public void call(Subscriber<? super List<ResponseCpIndexDataBean.DataBean.ListBean>> subscriber) {
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_Cartoon_Recommand));
                List<ResponseCpIndexDataBean.DataBean.ListBean> listBeans = null;
                try {
                    // A missing "list" key throws JSONException, which is printed and leaves
                    // listBeans null; the null is still emitted, and changeData2 turns a null
                    // input into an empty row list.
                    listBeans = new Gson().fromJson(jsonObject.getJSONArray("list").toString(), new TypeToken<List<ResponseCpIndexDataBean.DataBean.ListBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(listBeans);
            }
        }).compose(RxJavaHelper.<List<ResponseCpIndexDataBean.DataBean.ListBean>>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<List<ResponseCpIndexDataBean.DataBean.ListBean>>() {
                    @Override
                    public void onNext(List<ResponseCpIndexDataBean.DataBean.ListBean> listBeans) {
                        super.onNext(listBeans);
                        // Cached sections take the same conversion path as network ones.
                        setHotNovel(listBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取漫画推荐页列表信息
     */

    private void initRxData() {
        // Requests the section list; the map step saves the response's data object to the cache
        // file before unwrapping its list, so loadRecommandDataCache can read back the same
        // structure.
        ApiClient.getInstance()
                .getService()
                .getCartoonIndexList()
                .map(new Func1<ResponseCpIndexDataBean, List<ResponseCpIndexDataBean.DataBean.ListBean>>() {
                    @Override
                    public List<ResponseCpIndexDataBean.DataBean.ListBean> call(ResponseCpIndexDataBean listBeans) {
                        CacheUtil.
                                saveJsonDataToCache(new Gson().toJson(listBeans.getData()).toString(),
                                        new File(CommmonImp.Home_Cartoon_Recommand));
                        return listBeans.getData().getList();
                    }
                }).compose(RxJavaHelper.<List<ResponseCpIndexDataBean.DataBean.ListBean>>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<List<ResponseCpIndexDataBean.DataBean.ListBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh spinner is dismissed; the rows already shown
                        // stay in place.
                        onRefreshComplete();
                    }

                    @Override
                    public void onNext(List<ResponseCpIndexDataBean.DataBean.ListBean> listBeans) {
                        setHotNovel(listBeans);
                    }
                });
    }

    /**
     * Serialises the ListBeans with Gson and re-parses the JSON with fastjson into
     * CartoonAdapterBean, which maps between the two bean types by field name; changeData2 then
     * keeps only sections that have items.
     */
    private void setHotNovel(List<ResponseCpIndexDataBean.DataBean.ListBean> dataList) {
        Observable.just(dataList).map(new Func1<List<ResponseCpIndexDataBean.DataBean.ListBean>, List<CartoonListBean>>() {
            @Override
            public List<CartoonListBean> call(List<ResponseCpIndexDataBean.DataBean.ListBean> listBeans) {
                List<CartoonAdapterBean> cartoonAdapterBeansList = JSONArray.parseArray(new Gson().toJson(listBeans), CartoonAdapterBean.class);
                return changeData2(cartoonAdapterBeansList);
            }
        }).compose(RxJavaHelper.<List<CartoonListBean>>observeOnMainThread(getActivity()))
          .subscribe(new BaseSubscriber<List<CartoonListBean>>() {
              @Override
              public void onNext(List<CartoonListBean> cartoonListBeen) {
                  super.onNext(cartoonListBeen);
                  // The existing adapter receives the new list through refrushList; a new adapter
                  // is built only if none exists yet.
                  contentAdaList = cartoonListBeen;
                  if (listAda != null) {
                      listAda.refrushList(contentAdaList);
                  } else {
                      listAda = new CartoonBeanAdapter(getActivity(), contentAdaList);
                      listView.setAdapter(listAda);
                  }
                  // Both success and failure dismiss the spinner, each after the one second delay
                  // in onRefreshComplete.
                  onRefreshComplete();
              }

              @Override
              public void onError(Throwable e) {
                  super.onError(e);
                  onRefreshComplete();
              }
          });
    }

    /**
     * 获取缓存数据
     */
    private void loadCacheDate() {
        // Starts three independent cache reads; each applies its result when it arrives, and the
        // network requests that fetchData starts right afterwards may overwrite any of them.
        loadCartoonBannerCache();
        loadNovelSpeakerCache();
        loadRecommandDataCache();
    }

    private void initsView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_dfnovel_list);
        listView.setRefreshable(true);
        listView.setOnLoadAndRefreshListener(this);
        listView.setMoveListener(new ToUpOrDownable() {
            @Override
            public void moveToUp() {
                // Visibility is set before the slide-out animation starts, so the slide is not
                // seen; the call still resets toTopButtonIsShow.
                ivTop.setVisibility(View.INVISIBLE);
                setToTopVisible(false);
            }

            @Override
            public void moveToDown(int scrollUpY) {
                // The button appears only when scrollUpY exceeds 3; a value of 3 or less leaves it
                // as it was.
                if (scrollUpY > 3) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                }
            }
        });
        listView.setOnScrollStateListent(new PullToRefreshListView.IOnScrollState() {
            @Override
            public void onState(int state) {
                if (iListScollerState != null) {
                    iListScollerState.scrollState(state);
                }
            }
        });
        // Looked up after the scroll listeners that use it are registered; they only fire on
        // scrolling, by which time the field is assigned.
        ivTop = (ImageView) view.findViewById(R.id.fragment_dfnovel_upTop);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // Starts with an empty list and adapter so the list has an adapter before any data
        // arrives; setHotNovel later reuses this adapter instead of creating one.
        contentAdaList = new ArrayList<CartoonListBean>();
        listAda = new CartoonBeanAdapter(getActivity(), contentAdaList);
        listView.setAdapter(listAda);
        listView.setOnScrollYListener(onScrollYListener);
        initListViewHeadFootView();
    }

    /**
     * Jumps to position 0 without animation; the button is hidden directly rather than through
     * setToTopVisible, so toTopButtonIsShow keeps its value.
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
        if (ivTop != null) {
            ivTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lets the host pause the notice strip; does nothing before the header has been built.
     */
    public void stopSpeaker() {
        if (autoPollRecyclerView != null) autoPollRecyclerView.stop();
    }

    /**
     * Counterpart of stopSpeaker; also a no-op before the header exists.
     */
    public void startSpeaker() {
        if (autoPollRecyclerView != null) autoPollRecyclerView.start();
    }

    /**
     * Show slides from one screen height below to 0, and hide slides from 0 down by screen height
     * minus button height, both in 500 ms. Example: with a 1920 px screen and a 150 px button,
     * show animates translationY 1920 to 0 and hide 0 to 1770. Two calls in a row with the same
     * value build no animator, because oa stays null.
     */
    private void setToTopVisible(boolean show) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa = null;

        if (show) {
            if (!toTopButtonIsShow) {
                oa = ObjectAnimator.ofFloat(ivTop, "translationY", ScreenUtil.getScreenHeight(getActivity()), 0);
            }
            toTopButtonIsShow = true;
        } else {
            if (toTopButtonIsShow) {
                oa = ObjectAnimator.ofFloat(ivTop, "translationY", 0, ScreenUtil.getScreenHeight(getActivity()) - ivTop.getMeasuredHeight());
            }
            toTopButtonIsShow = false;
        }
        if (oa != null) {
            set.setDuration(500);
            set.playTogether(oa);
            set.start();
        }
    }

    /**
     * Banners and the section list are requested on every call; the notice feed and the load-more
     * reset are throttled to once per 5000 ms. Example: a refresh 3 s after the last one skips the
     * notices and dismisses the spinner here, while setHotNovel will dismiss it again when the
     * sections arrive.
     */
    private void getDataFromNet() {
        getHomeCartoonBanner();
        initRxData();
        if (System.currentTimeMillis() - lastUpdateTime > 5000) {
            if (listView.getLoadCompleteImg() != null) {
                listView.getLoadCompleteImg().setVisibility(View.GONE);
            }
            listView.setFull(false);
            listView.setLoadmoreable(true);
            getHomeNovelSpeaker();
            // The timestamp is taken when the requests are started, not when they finish.
            lastUpdateTime = System.currentTimeMillis();
        } else {
            onRefreshComplete();
        }
    }

    /**
     * Waits one second on a new thread before posting listView.onRefreshComplete to the UI thread,
     * so the spinner stays visible for at least that long; each call starts its own thread.
     */
    private void onRefreshComplete() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                    Activity activity = getActivity();
                    // the fragment may have been detached while sleeping
                    if (activity == null) {
                        return;
                    }
                    // listView is read inside the posted runnable, so it is accessed on the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listView) {
                                listView.onRefreshComplete();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the list header from a separate layout: the three category shortcuts, the notice
     * strip and the banner carousel with its indicator, and keeps references that the data loaders
     * and theme methods use later.
     */
    private void initListViewHeadFootView() {
        View head_view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cartoon_recommend_view, null);
        dfhome_novbel_bg = (LinearLayout) head_view.findViewById(R.id.dfhome_novbel_bg); //漫画分类布局
        dfhome_novbel_bg.setVisibility(View.VISIBLE);
        dfhome_novel_line1 = (RelativeLayout) head_view.findViewById(R.id.dfhome_novel_line1);
        // All three shortcuts route to this fragment's onClick, which switches on the view id.
        dfhome_novel_line1.setOnClickListener(this);
        dfhome_novel_line2 = (RelativeLayout) head_view.findViewById(R.id.dfhome_novel_line2);
        dfhome_novel_line2.setOnClickListener(this);
        dfhome_novel_line3 = (RelativeLayout) head_view.findViewById(R.id.dfhome_novel_line3);
        dfhome_novel_line3.setOnClickListener(this);
        dfhome_novel_iv1 = (ImageView) head_view.findViewById(R.id.dfhome_novel_iv1);
        dfhome_novel_iv2 = (ImageView) head_view.findViewById(R.id.dfhome_novel_iv2);
        dfhome_novel_iv3 = (ImageView) head_view.findViewById(R.id.dfhome_novel_iv3);
        dfhome_novel_tv1 = (TextView) head_view.findViewById(R.id.dfhome_novel_tv1);
        dfhome_novel_tv2 = (TextView) head_view.findViewById(R.id.dfhome_novel_tv2);
        dfhome_novel_tv3 = (TextView) head_view.findViewById(R.id.dfhome_novel_tv3);
        llBrocatcast = (LinearLayout) head_view.findViewById(R.id.ll_dfhome_viewflow_broatcast); //漫画滚动新闻
        llAutoLyaout= (LinearLayout) head_view.findViewById(R.id.fg_cartoon_recommend_notice_layout);
        cartoonRecommendBgLayout = (LinearLayout) head_view.findViewById(R.id.cartoon_recommend_bg);
        viewFlow = (HomeViewFlow) head_view.findViewById(R.id.dfhome_exchange_viewflow);
        // Carousel height is screen width divided by 1.5, truncated to int; for example a 1080 px
        // wide screen gives a 1080 by 720 carousel.
        viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), (int) (ScreenUtil.getScreenWidth(getActivity()) / 1.5)));
        flowIndicator = (CircleFlowIndicator) head_view.findViewById(R.id.dfhome_ad_indicator);
        flowIndicator.setVisibility(View.VISIBLE);
        autoPollRecyclerView = (AutoPollRecyclerView) head_view.findViewById(R.id.autoPollRecyclerView);
        // The header becomes list position 0, which is where scrollToTop jumps to.
        listView.addHeaderView(head_view);
    }

    @Override
    public synchronized void onRefresh() {
        listView.setLoadmoreable(false);
        getDataFromNet();
    }


    @Override
    public synchronized void loadMore() {
        listView.loadMoreComplete();
        listView.setLoadmoreable(true);
    }


    /**
     * 获取滚动公告缓存
     */
    private void loadNovelSpeakerCache() {
        // Emits the cached notice list once; the file holds the data object saved by
        // getHomeNovelSpeaker, so the notices sit under its "list" key.
        Observable.create(new Observable.OnSubscribe<List<MarketNovelNoticeBean>>() {
            @Override
            public void call(Subscriber<? super List<MarketNovelNoticeBean>> subscriber) {
                List<MarketNovelNoticeBean> list = null;
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_Cartoon_Market));
                try {
                    // A missing "list" key throws JSONException, which is printed and leaves list
                    // null; the subscriber then hides the strip.
                    list = JSONArray.parseArray(jsonObject.getJSONArray("list").toString(), MarketNovelNoticeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
            }
        }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> list) {
                        super.onNext(list);
                        listNotice = list;
                        if (listNotice != null && listNotice.size() > 0) {
                            // Only the first notice's message is checked; a list whose first
                            // message is empty hides the whole strip even if later items have
                            // text.
                            if (!TextUtils.isEmpty(listNotice.get(0).getMsg())) {
                                llBrocatcast.setVisibility(View.VISIBLE);
                                AutoPollAdapter adapter = new AutoPollAdapter(getActivity(), listNotice, HomePageType.COMIC);
                                // A fresh layout manager and adapter are set on every emission,
                                // replacing those from the previous source before polling
                                // restarts.
                                autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                autoPollRecyclerView.setAdapter(adapter);
                                autoPollRecyclerView.start();
                            } else {
                                llBrocatcast.setVisibility(View.GONE);
                            }
                        } else {
                            llBrocatcast.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    public void getHomeNovelSpeaker() {
        // Sets use-cache off and sex type "0" on the shared ApiClient before getService, chaining
        // through the returned client.
        ApiClient.getInstance()
                 .setUseCache(false)
                 .setSexType(0 + "")
                 .getService()
                 .getNovelSpeaker(0 + "")
                 .map(new Func1<BaseResponseListBean<MarketNovelNoticeBean>, List<MarketNovelNoticeBean>>() {
                     @Override
                     public List<MarketNovelNoticeBean> call(BaseResponseListBean<MarketNovelNoticeBean> novelNoticeResponseBean) {
                         // Saves the data object, the same structure loadNovelSpeakerCache reads
                         // back.
                         CacheUtil.
                                 saveJsonDataToCache(new Gson().toJson(novelNoticeResponseBean.getData()).toString(),
                                         new File(CommmonImp.Home_Cartoon_Market));
                         // The list is turned into a Gson tree, printed to a string and re-parsed
                         // with fastjson to give MarketNovelNoticeBean objects.
                         return JSONArray.parseArray(new Gson().toJsonTree(novelNoticeResponseBean.getData()
                                                                                                  .getList())
                                                               .getAsJsonArray()
                                                               .toString(), MarketNovelNoticeBean.class);
                     }
                 }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    // Same display rules as the cache handler; no onError override here, so
                    // failures get only BaseSubscriber's default handling.
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> list) {
                        super.onNext(list);
                        listNotice = list;
                        if (listNotice != null && listNotice.size() > 0) {
                            if (!TextUtils.isEmpty(listNotice.get(0).getMsg())) {
                                llBrocatcast.setVisibility(View.VISIBLE);
                                AutoPollAdapter adapter = new AutoPollAdapter(getActivity(), listNotice, HomePageType.COMIC);
                                autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                autoPollRecyclerView.setAdapter(adapter);
                                autoPollRecyclerView.start();
                            } else {
                                llBrocatcast.setVisibility(View.GONE);
                            }
                        } else {
                            llBrocatcast.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取漫画轮播图缓存
     */
    private void loadCartoonBannerCache() {
        // Emits the cached banners once; the file holds the whole CartoonBannerGson, so the items
        // sit under "data".
        Observable.create(new Observable.OnSubscribe<List<DFHomeBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeBannerBean>> subscriber) {
                List<DFHomeBannerBean> list = null;
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_Cartoon_Banner));
                try {
                    // Any exception, not only JSONException, is printed and leaves list null.
                    list = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), DFHomeBannerBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
            }
        }).compose(RxJavaHelper.<List<DFHomeBannerBean>>observeOnMainThread(getActivity()))
          .subscribe(new BaseSubscriber<List<DFHomeBannerBean>>() {
              @Override
              public void onNext(List<DFHomeBannerBean> list) {
                  super.onNext(list);
                  // A null list leaves the current carousel untouched.
                  if (list != null) {
                      bannerList = list;
                      initFlowData();
                  }
              }

              @Override
              public void onError(Throwable e) {
                  super.onError(e);
              }
          });
    }

    /**
     * 获取漫画轮播图
     */
    private void getHomeCartoonBanner() {
        // Requests the banners for the key "comics.recommend" and caches the whole response before
        // it reaches the UI.
        ApiClient.getInstance()
                 .getService()
                 .getCartoonBanner("comics.recommend")
                 .map(new Func1<CartoonBannerGson, CartoonBannerGson>() {
                     @Override
                     public CartoonBannerGson call(CartoonBannerGson cartoonBannerGson) {
                         CacheUtil.saveJsonDataToCache(new Gson().toJson(cartoonBannerGson)
                                                                 .toString(), new File(CommmonImp.Home_Cartoon_Banner));
                         return cartoonBannerGson;
                     }
                 })
                 .compose(RxJavaHelper.<CartoonBannerGson>observeOnMainThread(getActivity()))
                 .subscribe(new BaseSubscriber<CartoonBannerGson>() {
                     @Override
                     public void onNext(CartoonBannerGson response) {
                         super.onNext(response);
                         // A null response or null data leaves the carousel as it is.
                         if (response != null && response.getData() != null) {
                             bannerList = response.getData();
                             if (bannerList != null) {
                                 initFlowData();
                             }
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                     }
                 });
    }


    /**
     * Builds one row per section whose item list is non-null and non-empty, copying model, more
     * URL, title and items; other sections are dropped. Example: sections A with 3 items, B with 0
     * and C with a null list give a single row for A. Null or empty input gives an empty list, and
     * any throwable ends the loop and returns the rows built so far.
     */
    private synchronized List<CartoonListBean> changeData2(List<CartoonAdapterBean> contentJsonArray) {
        List<CartoonListBean> list = new ArrayList<CartoonListBean>();
        try {
            if (contentJsonArray != null) {
                if (contentJsonArray.size() > 0) {
                    for (int i = 0; i < contentJsonArray.size(); i++) {
                        if (contentJsonArray.get(i).getList() != null && contentJsonArray.get(i).getList().size() > 0) {
                            CartoonListBean bean = new CartoonListBean();
                            bean.setModel(contentJsonArray.get(i).getModel());
                            bean.setMoreUrl(contentJsonArray.get(i).getMore_url());
                            bean.setTitle(contentJsonArray.get(i).getTitle());
                            bean.setList(contentJsonArray.get(i).getList());
                            list.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return list;
    }

    /**
     * 初始化轮播图数据
     */
    private void initFlowData() {
        try {
            if (viewFlow != null && bannerList != null) {
                viewFlowAdapter = new HomeBannerImageAdapter(bannerList, getActivity(), HomePageType.COMIC);
                viewFlow.setAdapter(viewFlowAdapter);
                // The side buffer equals the banner count.
                viewFlow.setmSideBuffer(bannerList.size());
                viewFlow.setTimeSpan(5000);
                viewFlow.setSelection(3000);
                // The pager is passed on only if setViewPager was called before this point.
                if (viewPager != null) viewFlow.setViewPage(viewPager);
                flowIndicator.setViewFlow(viewFlow);
                viewFlow.setFlowIndicator(flowIndicator);
                if (bannerList.size() > 1) {
                    viewFlow.startAutoFlowTimer();
                }
            } else {
                viewFlowAdapter.setData(bannerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at the next initFlowData call, that is, when banner data next arrives.
     */
    public void setViewPager(TTHomeViewPager viewPager){
        this.viewPager = viewPager;
    }

    private void getDefaultDisplay() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * 漫画分类点击事件
     */
    @Override
    public void onClick(View v) {
        // Each shortcut logs an analytics event before opening its screen; ids other than the
        // three shortcuts do nothing.
        switch (v.getId()) {
            case R.id.dfhome_novel_line1:
                TMAnalysis.event(getActivity(), "MAIN_CARTOON_CATEGORY");
                startActivity(new Intent(getActivity(), CartoonSortActivity.class));
                break;
            case R.id.dfhome_novel_line2:
                TMAnalysis.event(getActivity(), "MAIN_CARTOON_DAY_UPDATE");
                startActivity(new Intent(getActivity(), ComicDayActivity.class));
                break;
            case R.id.dfhome_novel_line3:
                TMAnalysis.event(getActivity(), "MAIN_CARTOON_RANK");
                // The ranking screen is a Weex page loaded from a bundled script path instead of a
                // native activity.
                SimpleWeexActivity.startActivity(getActivity(), "vue/comicRank/comicRankPage.js");
                break;
        }
    }

    /**
     * 跳转外网页
     */
    private void startPushActivity() {
        // Logs an analytics event, then opens BrowseActivity with the page address in the "URL"
        // extra.
        TMAnalysis.event(getActivity(), "3_7_PersonalCenter_mymember");
        Intent intent = new Intent();
        intent.setClass(getActivity(), BrowseActivity.class);
        intent.putExtra("URL", "http://api.sample-host.example/index.php/comics/deliver_comics");
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Never reset in this class, so the theme can still be changed after the fragment is
        // detached.
        isAttachActivity = true;
    }

    public void changeThemeWithColorful() {
        if (!isAttachActivity){
            return;
        }
        // The night flag is read from the application singleton; the adapter is notified
        // afterwards so the rows rebind.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            changeDarkViewBg();
        } else {
            changeDayViewBg();
        }
        if (listAda != null) {
            listAda.notifyDataSetChanged();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void changeDayViewBg() {
        // A NullPointerException, for example from a header view that is not yet inflated, is
        // swallowed; views after the failing line keep their old colours.
        try {
            if (mCarttonPush != null) mCarttonPush.setAlpha(1.0f);
            llBrocatcast.setBackgroundColor(getResources().getColor(R.color.white));
            llAutoLyaout.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle));
            cartoonRecommendBgLayout.setBackgroundColor(getResources().getColor(R.color.all_activity_bg));
            dfhome_novbel_bg.setBackgroundColor(getResources().getColor(R.color.white));
            dfhome_novel_tv1.setTextColor(getResources().getColor(R.color.text_color_2));
            dfhome_novel_tv2.setTextColor(getResources().getColor(R.color.text_color_2));
            dfhome_novel_tv3.setTextColor(getResources().getColor(R.color.text_color_2));
            dfhome_novel_iv1.setAlpha(1.0f);
            dfhome_novel_iv2.setAlpha(1.0f);
            dfhome_novel_iv3.setAlpha(1.0f);
        } catch (NullPointerException e) {

        }


    }

    @SuppressLint("ResourceAsColor")
    private void changeDarkViewBg() {
        try {
            if (mCarttonPush != null) mCarttonPush.setAlpha(0.8f);
            // The background here is a drawable built from a color resource, unlike the plain
            // color used for the other layouts.
            llBrocatcast.setBackground(getResources().getDrawable(R.color.fg_dark));
            llAutoLyaout.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle_dark));
            cartoonRecommendBgLayout.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            dfhome_novbel_bg.setBackgroundColor(getResources().getColor(R.color.fg_dark));
            dfhome_novel_tv1.setTextColor(getResources().getColor(R.color.text_dark));
            dfhome_novel_tv2.setTextColor(getResources().getColor(R.color.text_dark));
            dfhome_novel_tv3.setTextColor(getResources().getColor(R.color.text_dark));
            dfhome_novel_iv1.setAlpha(0.8f);
            dfhome_novel_iv2.setAlpha(0.8f);
            dfhome_novel_iv3.setAlpha(0.8f);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void fetchData() {
        loadCacheDate();
        getDataFromNet();
    }
}
