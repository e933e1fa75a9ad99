/*
 * Builds a home feed page as a pull-to-refresh list. The list header holds a banner carousel, a
 * scrolling notice strip and two category tiles, and the list body holds topic items followed, for
 * logged-in users, by paged subscription items. fetchData first fills the page from cached data
 * and then requests fresh data. Three presenters report back through onCategoryNext, onSpeakerNext
 * and onTopicNext. The topic result replaces the shared contentAdaList and then starts the
 * subscription request, whose pages are appended to that same list. Paging follows the server
 * cursor in last, and lastRequest keeps the same cursor from being requested twice.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.bean.cp.NovelCPBanner;
import com.brabedex.doufu.bean.novel.NovelSubBean;
import com.brabedex.doufu.bean.novel.NovelSubGsonBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.listener.IListScollerState;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.presenter.home.HomeCategoryPresenter;
import com.brabedex.doufu.presenter.home.HomeSpeakerPresenter;
import com.brabedex.doufu.presenter.home.HomeTopicPresenter;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.CpLibListActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.AutoPollAdapter;
import com.brabedex.doufu.ui.view.AutoPollRecyclerView;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.GsonUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DFGAYFragment extends HomeBaseFragment implements PullToRefreshListView.OnLoadAndRefreshListener,
        HomeCategoryPresenter.OnHomeCategoryView, HomeSpeakerPresenter.OnHomeSpeakerView, HomeTopicPresenter.OnHomeTopicView {

    private static final String TAG = "DFGAYFragment";
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Adapter over contentAdaList; it is replaced by a new instance on a theme change and when a
     * topic result arrives without the refresh flag.
     */
    private DfhomeNovelAdapter3 listAda;
    /**
     * Server cursor for the next subscription page; empty means the first page, and onRefresh
     * resets it to empty.
     */
    private String last = "";
    /**
     * 猜你喜欢标题是否显示
     */
    private boolean isShowGuessLove = true;
    private HomeViewFlow viewFlow;
    private HomeBannerImageAdapter viewFlowAdapter;
    private TTHomeViewPager viewPager;
    private ImageView ivTop;
    /**
     * Shared backing list for the adapter: onTopicNext replaces it wholesale, and addNewBean
     * appends subscription items to whichever list is current.
     */
    private List<Object> contentAdaList;
    /**
     * Page size sent with every subscription request.
     */
    private static final int COUNT = 20;
    private CircleFlowIndicator flowIndicator;
    /**
     * True for the first fetch, so ApiClient may answer from its cache; onRefresh sets it false
     * and nothing sets it back.
     */
    private boolean isUseCache = true;
    private AutoPollRecyclerView autoPollRecyclerView;
    private List<MarketNovelNoticeBean> listNotice;
    /**
     * Remembers the button's animated state so that setToTopVisible animates only when the state
     * actually changes.
     */
    private boolean toTopButtonIsShow = false;
    private PullToRefreshListView.OnScrollYListener onScrollYListener;
    /**
     * Cursor of the most recent load-more request; loadMore skips when it equals last. The
     * starting value differs from the empty initial cursor, so the first load-more is allowed.
     * onRefresh and a failed page reset it so that the pending cursor can be requested again.
     */
    private String lastRequest = "-999999990";
    /**
     * Set in onAttach and never cleared; changeThemeWithColorful does nothing until it is true.
     */
    private boolean isAttachActivity = false;
    private IListScollerState iListScollerState;

    /**
     * Must be set before onCreateView builds the list, because initsView hands it to the list only
     * once.
     */
    public void setOnScrollYListener(PullToRefreshListView.OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    /**
     * Can be set at any time; the scroll-state callback reads it on every event.
     */
    public void setiListScollerState(IListScollerState iListScollerState) {
        this.iListScollerState = iListScollerState;
    }

    /**
     * The view is inflated and wired only on the first call; later calls return the same cached
     * rootView and do not create presenters again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dfcoterie_gay, null);
            // Runs first because the header sizing in initsView depends on screenWidthPx.
            getDefaultDisplay();
            initPresenter();
            initsView(rootView);
        }
        return rootView;
    }

    /**
     * All three presenters use the SAME_PERSON page type and report to this fragment through its
     * On*View callbacks.
     */
    private void initPresenter() {
        topicPresenter = new HomeTopicPresenter(getActivity(), HomePageType.SAME_PERSON, this);
        speakerPresenter = new HomeSpeakerPresenter(getActivity(), this);
        categoryPresenter = new HomeCategoryPresenter(getActivity(), HomePageType.SAME_PERSON, this);
    }

    /**
     * 加载缓存数据
     */
    private void loadCache() {
        // Cached banner, category, speaker and topic data arrive through the same callbacks as
        // network data, so the page is filled before the network answers.
        loadBannerCache();
        if (categoryPresenter != null) {
            categoryPresenter.loadCategoryCache("0");
        }
        if (speakerPresenter != null) {
            speakerPresenter.loadSpeakerCache("0");
        }
        if (topicPresenter != null) {
            topicPresenter.loadTopicCache("0");
        }
    }

    /**
     * Called after topic data arrives or fails. When no user is logged in, the list is marked full
     * and load-more is turned off, so no subscription items appear.
     */
    private void getNovelSub() {
        // 如果用户已经登录则加载我的订阅
        if (AccountService.getInstance().isLogin()) {
            getNovelSubData("");
        } else {
            // 如果用户没有登录则不显示“我的订阅”
            listView.setFull(true);
            listView.onRefreshComplete();
            listView.loadMoreComplete();
            listView.setLoadmoreable(false);
        }
    }

    /**
     * 获取订阅数据
     */
    @SuppressLint("CheckResult")
    private void getNovelSubData(final String last) {
        ApiClient.getInstance()
                .setUseCache(isUseCache)
                .getService()
                .getNovelSub(last, 18, COUNT)
                .map(new Func1<NovelSubGsonBean, NovelSubGsonBean>() {
                    @Override
                    public NovelSubGsonBean call(NovelSubGsonBean bean) {
                        // Only the first page is written to the cache file, so the cache holds the
                        // start of the list rather than the last page loaded.
                        if (TextUtils.isEmpty(last)) {
                            CacheUtil.saveJsonDataToCache(new Gson().toJson(bean.getData()),
                                    new File(CommmonImp.Home_novel_gay_list2));
                        }
                        return bean;
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<NovelSubGsonBean>() {
                    @Override
                    public void onNext(NovelSubGsonBean bean) {
                        super.onNext(bean);
                        updateSubUi(bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listView != null) {
                            listView.onRefreshComplete();
                            // When the first page fails, the load-more state is left as it is.
                            if (!TextUtils.isEmpty(last)) {
                                lastRequest = "-99999999";
                                listView.loadMoreComplete();
                                listView.setLoadmoreable(true);
                            }
                        }
                    }
                });
    }

    /**
     * 更新订阅列表
     */
    private void updateSubUi(NovelSubBean bean) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        List<DFHomeNovelBeans> tempList = bean.getList();
        if (tempList != null && tempList.size() > 0) {
            addNewBean(tempList);
        }
        if (!TextUtils.isEmpty(bean.getLast())) {
            String localLast = bean.getLast();
            // An empty first page closes the list here, but the next check still turns load-more
            // back on if the cursor is new.
            if (last.equals("") && (tempList == null || tempList.size() == 0)) {
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
            }
            // A new non-empty cursor means another page exists; a cursor equal to the current one
            // ends paging.
            if (localLast != null
                    && localLast.length() > 0
                    && !last.equals(localLast)) {
                listView.setLoadmoreable(true);
                last = localLast;
            } else {
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
            }
        }
        // Runs even when nothing was appended.
        listAda.notifyDataSetChanged();
    }

    private void initsView(View view) {
        listView = view.findViewById(R.id.fragment_dfnovel_list);
        listView.setRefreshable(true);// 设置下拉刷新
        listView.setOnLoadAndRefreshListener(this);// 设置上拉加载，下拉刷新监听
        listView.setMoveListener(new ToUpOrDownable() {
            @Override
            public void moveToUp() {
                ivTop.setVisibility(View.INVISIBLE);
                setToTopVisible(false);
            }

            @Override
            public void moveToDown(int distanceY) {
                // Downward moves of 3 or less do not bring the button back.
                if (distanceY > 3) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                }
            }
        });
        listView.setOnScrollStateListent(new PullToRefreshListView.IOnScrollState() {
            @Override
            public void onState(int state) {
                if (iListScollerState!=null){
                    iListScollerState.scrollState(state);
                }
            }
        });
        ivTop = view.findViewById(R.id.fragment_dfnovel_upTop);
        ivTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // The header is added before the adapter is set on the list.
        initListViewHeadView();
        contentAdaList = new ArrayList<Object>();
        listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, "0");
        listView.setAdapter(listAda);
        listView.setOnScrollYListener(onScrollYListener);
    }

    /**
     * Jumps straight to position 0, which is the header, without smooth scrolling.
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
     * Both speaker methods are null-safe, so they can be called before the header has been built.
     */
    public void stopSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.stop();
        }
    }

    public void startSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.start();
        }
    }

    /**
     * 显示或隐藏回到顶部按钮的动画
     */
    private void setToTopVisible(boolean show) {
        ObjectAnimator anim = null;
        AnimatorSet animset = new AnimatorSet();
        if (show) {
            if (!toTopButtonIsShow) {
                anim = ObjectAnimator.ofFloat(ivTop, "translationY",
                        ScreenUtil.getScreenHeight(getActivity()), 0);
            }
            toTopButtonIsShow = true;
        } else {
            if (toTopButtonIsShow) {
                anim = ObjectAnimator.ofFloat(ivTop, "translationY", 0,
                        ScreenUtil.getScreenHeight(getActivity()) - ivTop.getMeasuredHeight());
            }
            toTopButtonIsShow = false;
        }
        if (anim != null) {
            animset.setDuration(500);
            animset.playTogether(anim);
            animset.start();
        }
    }

    /**
     * Resets the list to an open, not-full state and stops the banner timer, which initFlowData
     * restarts once new banners arrive. It then fires the banner, category, speaker and topic
     * requests; the topic reply in turn starts the subscription request.
     */
    private void getDataFromNet() {
        isShowGuessLove = true;
        if (listView.getLoadCompleteImg() != null) {
            listView.getLoadCompleteImg().setVisibility(View.GONE);
        }
        listView.setFull(false);
        listView.setLoadmoreable(true);
        if (viewFlow != null) {
            viewFlow.stopAutoFlowTimer();
        }
        getHomeNovelGAYBanner();
        if (categoryPresenter != null) {
            categoryPresenter.getHomeNovelGAYCategory(isUseCache);
        }
        if (speakerPresenter != null) {
            speakerPresenter.getHomeNovelSpeaker("", isUseCache);
        }
        if (topicPresenter != null) {
            topicPresenter.getHomeGAYNovelTopic(isUseCache);
        }
    }

    /**
     * setBackgroudImage must run before setRelayout and setImageView, because it computes the
     * categoryItemNeddHeight those two methods use.
     */
    private void initListViewHeadView() {
        View topView = LayoutInflater.from(getActivity()).inflate(
                R.layout.head_home_coterie_viewflow_gay, null);
        llBroadcast = topView.findViewById(R.id.ll_dfhome_viewflow_broatcast);
        llAutoLayout = topView.findViewById(R.id.fg_dfgay_notice_layout);
        //广告轮播条广告设置
        viewFlow = topView.findViewById(R.id.dfhome_exchange_viewflow);
        // The banner height is width / 1.5; for example, a width of 1080 gives a height of 720.
        viewFlow
                .setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil
                        .getScreenWidth(getActivity()),(int) (ScreenUtil
                        .getScreenWidth(getActivity()) / 1.5)));
        //指示器
        flowIndicator = topView.findViewById(R.id.dfhome_ad_indicator);
        flowIndicator.setVisibility(View.VISIBLE);
        // 滚动公告
        autoPollRecyclerView = topView.findViewById(R.id.autoPollRecyclerView);

        line_bg = topView.findViewById(R.id.dfhome_novbel_bg);
        setBackgroudImage();

        line1 = topView.findViewById(R.id.dfhome_novel_line1);
        line2 = topView.findViewById(R.id.dfhome_novel_line2);
        setRelayout(line1);
        setRelayout(line2);
        tv1 = topView.findViewById(R.id.dfhome_novel_tv1);
        tv2 = topView.findViewById(R.id.dfhome_novel_tv2);
        setTextViewSize(tv1);
        setTextViewSize(tv2);
        iv1 = topView.findViewById(R.id.dfhome_novel_iv1);
        iv2 = topView.findViewById(R.id.dfhome_novel_iv2);
        setImageView(iv1);
        setImageView(iv2);
        listView.addHeaderView(topView);
    }

    @Override
    public synchronized void onRefresh() {
        if (listView.isRefreshable()) {
            listView.setLoadmoreable(false);
            last = "";
            lastRequest = "-99999999";
            isUseCache = false;
            getDataFromNet();
        }
    }

    @Override
    public synchronized void loadMore() {
        if (listView.isLoadmoreable()) {
            isShowGuessLove = false;
            if (!CommonUtils.isNetWorkConnected(getActivity())) {
                listView.loadMoreComplete();
                listView.setLoadmoreable(true);
                return;
            }
            // 如果需要加载
            if (!lastRequest.equals(last)) {
                getNovelSubData(last);
                lastRequest = last;
            }

        }
    }

    /**
     * Converts dp to px with rounding; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28.
     */
    private int getPx(int desireSize) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (desireSize * scale + 0.5f);
    }

    /**
     * 添加新数据
     */
    private synchronized void addNewBean(List<DFHomeNovelBeans> list) {
        DFHomeNovelBeans novel;
        for (int i = 0; i < list.size(); i++) {
            novel = list.get(i);
            if (i==0&&isShowGuessLove) {
                novel.hasTitleA = true;
                novel.upTitleNameA = "我的订阅";
                novel.isMoreUrlA = false;
            }
            if (contentAdaList != null) {
                contentAdaList.add(novel);
            }
        }
    }

    private List<DFHomeCategoryBean> categoryList;
    private RelativeLayout line1, line2;
    private TextView tv1, tv2;
    private NetworkImageView iv1, iv2;
    private HomeCategoryPresenter categoryPresenter;
    private List<DFHomeBannerBean> bannerList;
    /**
     * Measured once in getDefaultDisplay; every header size is scaled from it.
     */
    private int screenWidthPx;
    /**
     * Tile height, set by setBackgroudImage and reused for the tile rows and their images.
     */
    private int categoryItemNeddHeight;
    private LinearLayout line_bg;

    /**
     * Hiding both tiles first means that a list with fewer than two entries leaves the missing
     * tile invisible.
     */
    private void initsDefaultCategoryData() {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills at most two tiles from the first two entries and ignores the rest. Each tile's click
     * handler receives the entry's type and its index.
     */
    private void initsCategoryData(List<DFHomeCategoryBean> typeList) {
        initsDefaultCategoryData();

        RelativeLayout rl = null;
        TextView tv = null;
        NetworkImageView iv = null;
        for (int i = 0; i < 2; i++) {
            if (i >= typeList.size()) {
                break;
            }
            if (i == 0) {
                rl = line1;
                iv = iv1;
                tv = tv1;
            } else if (1 == i) {
                rl = line2;
                iv = iv2;
                tv = tv2;
            }
            if (iv != null) {
                iv.setFullScreen(false);
                iv.setRound(true);
                rl.setVisibility(View.VISIBLE);

                setCategoryClickListener(rl, typeList.get(i).getType(), i);
                iv.setURL(typeList.get(i).getImgurl());

                tv.setText(typeList.get(i).getTitle());

            }
        }

    }

    private void setCategoryClickListener(View view, final String viewType, final int pos) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goWithCategoryClick(viewType, pos);
            }
        });
    }

    /**
     * Type "15" opens the CP library list. Type "16" opens the rank screen with the entry's title
     * and its more URL plus "&". Any other type does nothing. The index reads categoryList, which
     * is the list the tiles were last built from.
     */
    private void goWithCategoryClick(String viewType, int fragmentPos) {
        switch (viewType) {
            case "15":
                TMAnalysis.event(getActivity(), "MAIN_TR_CP");
                startActivity(new Intent(getActivity(), CpLibListActivity.class));
                break;
            case "16":
                TMAnalysis.event(getActivity(), "MAIN_TR_RANK");
                Intent intent = new Intent();
                intent.putExtra("FRAGMENTTYPENAME",
                        categoryList.get(fragmentPos).getTitle());
                intent.putExtra("URL", categoryList.get(fragmentPos).getMoreUrl()
                        + "&");
                new StartActivityUtils(getActivity(), intent).toCpRankActivity();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttachActivity = true;
    }

    /**
     * Builds a new adapter on each call and sets the side buffer to the banner count, a 5000 ms
     * interval and a starting selection of 3000. It links the indicator and the outer pager and
     * starts autoplay only when there is more than one banner. Exceptions are printed and
     * swallowed.
     */
    private void initFlowData(List<DFHomeBannerBean> bannerList) {
        try {
            if (viewFlow == null || bannerList == null) {
                viewFlowAdapter.setData(bannerList);
                return;
            }
            viewFlowAdapter = new HomeBannerImageAdapter(bannerList, getActivity(), HomePageType.SAME_PERSON);
            viewFlow.setAdapter(viewFlowAdapter);

            viewFlow.setmSideBuffer(bannerList.size()); // 实际图片张数，

            viewFlow.setTimeSpan(5000);

            viewFlow.setSelection(3000);// 设置初始位置

            // 广告图轮播控件
            if (viewPager != null) {
                viewFlow.setViewPage(viewPager);
            }
            // 滚动指示器
            flowIndicator.setViewFlow(viewFlow);
            viewFlow.setFlowIndicator(flowIndicator);

            // With a single banner no timer is started; any earlier timer was already stopped in
            // getDataFromNet.
            if (bannerList.size() > 1) {
                viewFlow.startAutoFlowTimer(); // 启动自动播放
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewPager(TTHomeViewPager tttVp) {
        viewPager = tttVp;
    }

    /**
     * get screen's width.
     */
    private void getDefaultDisplay() {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenWidthPx = dm.widthPixels;
    }

    /**
     * Sets the tile row to full screen width and categoryItemNeddHeight. The cast assumes the
     * row's parent in the layout is a LinearLayout.
     */
    private void setRelayout(RelativeLayout mRelayout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelayout
                .getLayoutParams();// 取控件mRelayout当前的布局参数,获取父类的。所以是LinearLayout.the parent's.
        layoutParams.width = screenWidthPx;
        layoutParams.height = categoryItemNeddHeight;
        mRelayout.setLayoutParams(layoutParams);
    }

    private void setImageView(NetworkImageView mImageView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView
                .getLayoutParams();// 取控件mImageView当前的布局参数,children's param is himself's parent's
        // The image is a square whose side is 34/61 of the tile height; a height of 183 gives 6222
        // / 61 = 102. The right margin is 8 dp scaled by width / 720; at density 3 and a width of
        // 1080, that is 24 * 1080 / 720 = 36.
        params.height = categoryItemNeddHeight * 34 / 61;
        params.width = params.height;
        params.leftMargin = 0;
        params.rightMargin = DensityUtil.dip2px(getActivity(), 8) * screenWidthPx / 720;
        mImageView.setLayoutParams(params);
    }

    private void setTextViewSize(TextView mTextView) {
        // The size is 15 px per 360 px of screen width, converted to sp; a width of 1080 gives 45
        // px.
        mTextView.setTextSize(DensityUtil.px2sp(getActivity(), (15 * screenWidthPx / 360)));
    }

    /**
     * The height is (122 * width / 360) / 2 with integer division; a width of 1080 gives 366 / 2 =
     * 183, which also becomes categoryItemNeddHeight.
     */
    private void setBackgroudImage() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line_bg
                .getLayoutParams();// 取控件line_bg当前的布局参数
        layoutParams.width = screenWidthPx;
        layoutParams.height = (122 * screenWidthPx / 360) / 2;
        categoryItemNeddHeight = layoutParams.height;
        line_bg.setLayoutParams(layoutParams);
    }

    /**
     * 日夜间模式切换
     */
    public void changeThemeWithColorful() {
        if (!isAttachActivity) {
            return;
        }
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            changeDarkViewBg();
        } else {
            changeDayViewBg();
        }
        if (listAda != null) {
            listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, "0");
            listView.setAdapter(listAda);
        }
        if (viewFlowAdapter != null) {
            initFlowData(bannerList);
        }
    }

    private void changeDayViewBg() {
        line_bg.setBackground(getResources().getDrawable(R.color.white));
        iv1.setAlpha(1.0f);
        iv1.setBackgroundColor(getResources().getColor(R.color.home_classify_img_bg));
        iv2.setAlpha(1.0f);
        iv2.setBackgroundColor(getResources().getColor(R.color.home_classify_img_bg));
        tv1.setTextColor(getResources().getColor(R.color.text_color_2));
        tv2.setTextColor(getResources().getColor(R.color.text_color_2));
        rootView.setBackgroundColor(getResources().getColor(R.color.all_activity_bg));
        llBroadcast.setBackgroundColor(getResources().getColor(R.color.white));
        llAutoLayout.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle));
    }

    private void changeDarkViewBg() {
        line_bg.setBackgroundColor(getResources().getColor(R.color.fg_dark));
        iv1.setAlpha(0.8f);
        iv1.setBackgroundColor(getResources().getColor(R.color.fg_dark));
        iv2.setAlpha(0.8f);
        iv2.setBackgroundColor(getResources().getColor(R.color.fg_dark));
        tv1.setTextColor(getResources().getColor(R.color.text_dark));
        tv2.setTextColor(getResources().getColor(R.color.text_dark));
        rootView.setBackground(getResources().getDrawable(R.color.bg_dark));
        llBroadcast.setBackground(getResources().getDrawable(R.color.fg_dark));
        llAutoLayout.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle_dark));
    }

    /**
     * 加载轮播图缓存数据
     */
    @SuppressLint("CheckResult")
    private void loadBannerCache() {
        Observable
                .create(new Observable.OnSubscribe<NovelCPBanner>() {
                    @Override
                    public void call(Subscriber<? super NovelCPBanner> subscriber) {
                        subscriber.onNext(GsonUtil.parseJsonWithGson(CacheUtil
                                .readJsonDataFromCache(new File(CommmonImp.Home_novel_gay_banner))
                                .toString(), NovelCPBanner.class));
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<NovelCPBanner>() {
                    @Override
                    public void onNext(NovelCPBanner mNovelCPBanner) {
                        super.onNext(mNovelCPBanner);
                        if (mNovelCPBanner != null) {
                            bannerList = mNovelCPBanner.getCarousels();
                            if (bannerList != null) {
                                initFlowData(bannerList);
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
     * 获取轮播图数据
     */
    @SuppressLint("CheckResult")
    private void getHomeNovelGAYBanner() {
        ApiClient.getInstance()
                .setUseCache(isUseCache)
                .getService()
                .getNovelCPBanner()
                .map(new Func1<BaseResponseBean<NovelCPBanner>, BaseResponseBean<NovelCPBanner>>() {
                    @Override
                    public BaseResponseBean<NovelCPBanner> call(BaseResponseBean<NovelCPBanner> novelCPBannerBaseResponseBean) {
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(novelCPBannerBaseResponseBean.getData()),
                                new File(CommmonImp.Home_novel_gay_banner));
                        return novelCPBannerBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<BaseResponseBean<NovelCPBanner>>() {
                    @Override
                    public void onNext(BaseResponseBean<NovelCPBanner> novelCPBannerBaseResponseBean) {
                        super.onNext(novelCPBannerBaseResponseBean);
                        bannerList = novelCPBannerBaseResponseBean.getData().getCarousels();
                        if (bannerList != null) {
                            initFlowData(bannerList);
                        }
                    }
                });

    }

    @Override
    public void fetchData() {
        loadCache();
        getDataFromNet();
    }

    private HomeTopicPresenter topicPresenter;
    private HomeSpeakerPresenter speakerPresenter;
    private LinearLayout llBroadcast, llAutoLayout;

    @Override
    public void onSpeakerNext(List<MarketNovelNoticeBean> mlistNotice, boolean isRefresh) {
        if (mlistNotice != null) {
            listNotice = mlistNotice;
            if (listNotice != null && listNotice.size() > 0) {
                if (!TextUtils.isEmpty(listNotice.get(0).getMsg())) {
                    llBroadcast.setVisibility(View.VISIBLE);
                    AutoPollAdapter autoPollAdapter = new AutoPollAdapter(
                            getActivity(), listNotice, HomePageType.SAME_PERSON);
                    autoPollRecyclerView
                            .setLayoutManager(new LinearLayoutManager(
                                    getActivity(),
                                    LinearLayoutManager.HORIZONTAL, false));
                    //设置适配器
                    autoPollRecyclerView.setAdapter(autoPollAdapter);
                    autoPollRecyclerView.start();
                } else {
                    llBroadcast.setVisibility(View.GONE);
                }
            } else {
                llBroadcast.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCategoryNext(List<DFHomeCategoryBean> mCategoryList, boolean isRefresh) {
        if (mCategoryList != null) {
            categoryList = mCategoryList;
            initsCategoryData(categoryList);
        }
    }

    @Override
    public void onTopicNext(List<Object> list, boolean isRefresh) {
        contentAdaList = list;
        if (listAda != null && isRefresh) {
            listAda.refrushList(contentAdaList);
        } else {
            listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, "0");
            listView.setAdapter(listAda);
        }
        if (!isRefresh) {
            // 请求我在看数据
            getNovelSub();
        }
    }

    @Override
    public void onTopicError() {
        // 请求我在看数据
        getNovelSub();
    }
}
