/*
 * Builds a home list screen: a pull-to-refresh list whose header holds a banner carousel, up to
 * five category entries and a scrolling notice strip, with topic rows below from DFChoiceAdapter.
 * Four presenters fetch topics, banners, categories and notices, and each result returns through
 * its own callback. onCreateView builds everything once and registers for EventBus. fetchData
 * loads the cache and then the network. isUseCache starts true and turns false after the first
 * pull-to-refresh. When the youth_model_pwd preference is non-empty, the list gets extra top
 * padding and loses its header, and topics are requested with flag 1 instead of 0.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusPersonRecommend;
import com.brabedex.doufu.listener.IListScollerState;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.presenter.home.ChoiceBannerPresenter;
import com.brabedex.doufu.presenter.home.ChoiceCategoryPresenter;
import com.brabedex.doufu.presenter.home.ChoiceSpeakerPresenter;
import com.brabedex.doufu.presenter.home.ChoiceTopicPresenter;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.ChoiceCategoryActivity;
import com.brabedex.doufu.ui.activity.NovelCopyRightActivity;
import com.brabedex.doufu.ui.activity.NovelRankActivity;
import com.brabedex.doufu.ui.activity.UserMemberActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DFChoiceAdapter;
import com.brabedex.doufu.ui.view.AutoPollAdapter;
import com.brabedex.doufu.ui.view.AutoPollRecyclerView;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for all four presenters and as the list's load/refresh listener.
 * rootView is kept, so a later onCreateView returns the same hierarchy and does not rebuild or
 * re-register.
 */
public class DFChoiceFragment extends HomeBaseFragment implements PullToRefreshListView.OnLoadAndRefreshListener,
        ChoiceBannerPresenter.OnHomeBannerView, ChoiceCategoryPresenter.OnHomeCategoryView,
        ChoiceSpeakerPresenter.OnHomeSpeakerView, ChoiceTopicPresenter.OnHomeTopicView {
    private PullToRefreshListView listView;
    private DFChoiceAdapter listAda;
    private View rootView;
    private HomeViewFlow viewFlow;
    /**
     * 如果有轮播，就会有轮播圆点
     */
    private CircleFlowIndicator flowIndicator;
    /**
     * 是否加载缓存的数据
     */

    private boolean isUseCache = true;
    /**
     * 返回页顶的按钮是否是显示状态
     */
    private boolean toTopButtonIsShow = false;
    /**
     * 返回页顶的按钮
     */
    private ImageView ivTop;

    /**
     * The five category slots; index i of classifyImag and classifyName belongs to line(i+1), and
     * initsCategoryData relies on this pairing.
     */
    private RelativeLayout line1, line2, line3, line4, line5;
    private NetworkImageView[] classifyImag = new NetworkImageView[5];
    private TextView[] classifyName = new TextView[5];

    /**
     * 内容数据列表
     */
    private List<com.brabedex.doufu.bean.choice.ChoiceTopicBean> contentAdaList;
    /**
     * 轮播图列表
     */
    private List<DFHomeBannerBean> bannerList;
    /**
     * 广播信息列表
     */
    private List<MarketNovelNoticeBean> listNotice;

    private ChoiceCategoryPresenter categoryPresenter;
    private ChoiceBannerPresenter bannerPresenter;
    private ChoiceSpeakerPresenter speakerPresenter;
    private ChoiceTopicPresenter topicPresenter;

    private HomeBannerImageAdapter viewFlowAdapter;

    /**
     * Only read in initsView, so it must be set before onCreateView first builds the view, or the
     * list never receives it.
     */
    private PullToRefreshListView.OnScrollYListener onScrollYListener;

    public void setOnScrollYListener(PullToRefreshListView.OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    LinearLayout line_bg;
    View headLayRoot;
    LinearLayout layBottomLine;
    LinearLayout layTopLine;
    /**
     * Read on every scroll-state change, so unlike onScrollYListener it can be set or replaced at
     * any time.
     */
    private IListScollerState iListScollerState;

    public void setiListScollerState(IListScollerState iListScollerState) {
        this.iListScollerState = iListScollerState;
    }

    /**
     * Sticky subscription, so an event posted before this fragment registers is still delivered
     * when onCreateView registers. It reloads every section and calls setYouthModel(true), which
     * is the only path that can put the header back once the preference is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openYouthModel(BaseEventBusBean event) {
        if (event != null && "youth_model".equals(event.getTag())) {
            getDataFromNet();
            setYouthModel(true);
        }
    }

    /**
     * Sticky too: a matching tag reloads all four sections with the current isUseCache value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reload(EventBusPersonRecommend event) {
        if (event != null && "tag_person_recommend".equals(event.getTag())) {
            getDataFromNet();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, presenter creation, view setup and EventBus registration happen only on the
        // first call for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dfnovel, null);
            initPresenter();
            //初始化该页的控件
            initsView(rootView);
            // With false, only the youth branch can act, so at creation the header is removed in
            // youth mode and otherwise left as initsView added it.
            setYouthModel(false);
            // Registered last, because delivering a sticky event calls getDataFromNet and
            // setYouthModel, which need listView and the presenters to exist.
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the single registration in onCreateView; it runs when the fragment is
        // destroyed, not when its view is.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each presenter gets this fragment as its view, so its results come back through the
     * on...Next and onTopicError methods below.
     */
    private void initPresenter() {
        topicPresenter = new ChoiceTopicPresenter(getActivity(), this);
        bannerPresenter = new ChoiceBannerPresenter(getActivity(), this);
        categoryPresenter = new ChoiceCategoryPresenter(getActivity(), this);
        speakerPresenter = new ChoiceSpeakerPresenter(getActivity(), this);
    }

    /**
     * Asks each existing presenter to load its cached section; nothing is fetched from the network
     * here.
     */
    private void loadCache() {
        if (bannerPresenter != null) {
            bannerPresenter.loadBannerCache();
        }
        if (categoryPresenter != null) {
            categoryPresenter.loadCategoryCache();
        }
        if (speakerPresenter != null) {
            speakerPresenter.loadSpeakerCache();
        }
        if (topicPresenter != null) {
            topicPresenter.loadTopicCache();
        }
    }

    /**
     * event is true only when called from openYouthModel; it decides whether the non-youth case
     * should restore the header and reset the padding.
     */
    private void setYouthModel(boolean event) {
        String youthModePsw = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
        //如果是青少年模式
        if (youthModePsw != null && youthModePsw.length() > 0) {
            // The top padding is 44dp plus the status bar; for example, if dip2px gives 132 and
            // the status bar is 72, the list starts 204 px down.
            listView.setPadding(0, ScreenUtil.dip2px(getActivity(), 44) + ScreenUtil.getStatusHeight(getActivity()), 0, 0);
            listView.removeHeaderView(homeTopEnterView);
        } else if (event) {
            listView.setPadding(0, 0, 0, 0);
            // Reuses the header built earlier if there is one; otherwise addHeadView inflates it
            // and also adds it to the list.
            if (homeTopEnterView != null) {
                listView.addHeaderView(homeTopEnterView);
            } else {
                addHeadView();
            }
        }
    }

    private void initsView(View view) {
        listView = (PullToRefreshListView) view
                .findViewById(R.id.fragment_dfnovel_list);
        // Returning false consumes nothing, so the list's own touch handling still gets every
        // event.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        listView.setRefreshable(true);
        listView.setOnLoadAndRefreshListener(this);
        // moveToUp always hides the button and animates it away. moveToDown shows and animates it
        // only past position 2; at position 2 or less it just goes invisible, and
        // toTopButtonIsShow is left unchanged.
        listView.setMoveListener(new ToUpOrDownable() {

            @Override
            public void moveToUp() {
                ivTop.setVisibility(View.INVISIBLE);
                setToTopVisible(false);
            }

            @Override
            public void moveToDown(int position) {
                if (position > 2) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);
                }
            }
        });


        listView.setOnScrollStateListent(scrollState -> {
            if (iListScollerState != null) {
                iListScollerState.scrollState(scrollState);
            }
        });
        listView.setOnScrollYListener(onScrollYListener);
        // ivTop is assigned after the move listener is registered; the listener only reads it when
        // a move happens.
        ivTop = (ImageView) view.findViewById(R.id.fragment_dfnovel_upTop);
        ivTop.setOnClickListener(view1 -> scrollToTop());
        // Builds and adds the header first, then attaches an adapter over a new empty list that
        // topic results replace later.
        initsListViewHeadView();
    }

    /**
     * Jumps to the first item and hides the button directly. It does not run setToTopVisible, so
     * toTopButtonIsShow keeps its last value.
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
     * Stops the notice strip; it does nothing until addHeadView has created the recycler view.
     */
    public void stopSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.stop();
        }
    }

    /**
     * Restarts the notice strip. onSpeakerNext starts it itself, so this matters only after
     * stopSpeaker.
     */
    public void startSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.start();
        }
    }

    /**
     * 设置返回页顶的按钮的隐藏与显示状态
     *
     * @param isVisible 是否显示
     */
    private void setToTopVisible(boolean isVisible) {
        // Animates only when the requested state differs from toTopButtonIsShow, so repeated calls
        // in the same direction do nothing visible. Showing slides the button from screen height
        // to 0. Hiding slides it to screen height minus its measured height; for example, 1920 −
        // 120 ends at 1800.
        ObjectAnimator objectAnimator = null;
        AnimatorSet animatorSet = new AnimatorSet();
        if (isVisible) {
            if (toTopButtonIsShow == false) {

                objectAnimator = ObjectAnimator.ofFloat(ivTop, "translationY", ScreenUtil.getScreenHeight(getActivity()), 0);
            }
            toTopButtonIsShow = true;
        } else {
            if (toTopButtonIsShow == true) {
                objectAnimator = ObjectAnimator.ofFloat(ivTop, "translationY", 0, ScreenUtil.getScreenHeight(getActivity()) - ivTop.getMeasuredHeight());
            }
            toTopButtonIsShow = false;
        }
        if (objectAnimator != null) {
            animatorSet.setDuration(500);
            animatorSet.playTogether(objectAnimator);
            animatorSet.start();
        }
    }

    /**
     * Resets the list's full and load-more flags, then asks each presenter to fetch its section,
     * passing the current isUseCache to all of them.
     */
    private void getDataFromNet() {
        listView.setFull(false);
        listView.setLoadmoreable(true);
        if (topicPresenter != null) {
            String youthModePsw = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
            // The topic request gets 1 when the youth_model_pwd preference is non-empty and 0
            // otherwise; the same check drives setYouthModel.
            boolean isYouthModel = youthModePsw != null && youthModePsw.length() > 0;
            topicPresenter.getTopic(isUseCache, isYouthModel ? 1 : 0);
        }
        if (bannerPresenter != null) {
            bannerPresenter.getHomeNovelBanner(isUseCache);
        }
        if (categoryPresenter != null) {
            categoryPresenter.getHomeNovelCategory(isUseCache);
        }
        if (speakerPresenter != null) {
            speakerPresenter.getHomeNovelSpeaker(isUseCache);
        }
    }

    /**
     * Stays null until addHeadView inflates it; setYouthModel removes and re-adds this same
     * instance.
     */
    View homeTopEnterView;

    private void initsListViewHeadView() {
        addHeadView();
        // This placeholder list is replaced by the list handed to onTopicNext.
        contentAdaList = new ArrayList<com.brabedex.doufu.bean.choice.ChoiceTopicBean>();
        listAda = new DFChoiceAdapter(getActivity(), contentAdaList, listView);
        listView.setAdapter(listAda);
    }

    LinearLayout llBroadcast;
    private ImageView noticeImg;
    LinearLayout llAutoLayout;
    private AutoPollRecyclerView autoPollRecyclerView;

    /**
     * The null check makes the header build once. onBannerNext also calls this, and all header
     * fields are assigned only here.
     */
    private void addHeadView() {
        if (homeTopEnterView == null) {
            homeTopEnterView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dfhome_viewflow, null);
            llBroadcast = homeTopEnterView
                    .findViewById(R.id.ll_dfhome_viewflow_broatcast);
            headLayRoot = homeTopEnterView.findViewById(R.id.layRoot);
            viewFlow = homeTopEnterView
                    .findViewById(R.id.dfhome_exchange_viewflow);
            // The carousel is full width with height width / 1.5; for a 1080 px wide screen that
            // is 720 px.
            viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(
                    ScreenUtil.getScreenWidth(getActivity()), (int) (ScreenUtil.getScreenWidth(getActivity()) / 1.5)));
            flowIndicator = homeTopEnterView
                    .findViewById(R.id.dfhome_ad_indicator);
            flowIndicator.setVisibility(View.VISIBLE);
            autoPollRecyclerView = homeTopEnterView.findViewById(R.id.autoPollRecyclerView);
            line_bg = (LinearLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novbel_bg);
            layTopLine = (LinearLayout) homeTopEnterView
                    .findViewById(R.id.layTopLine);
            layBottomLine = (LinearLayout) homeTopEnterView
                    .findViewById(R.id.layBottomLine);
            line1 = (RelativeLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_line1);
            line2 = (RelativeLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_line2);
            line3 = (RelativeLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_line3);
            line4 = (RelativeLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_line4);
            line5 = (RelativeLayout) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_line5);
            llAutoLayout = homeTopEnterView
                    .findViewById(R.id.auto_home_novel_layout);
            noticeImg = (ImageView) homeTopEnterView
                    .findViewById(R.id.dfBL_novel_notice_img);
            classifyName[0] = (TextView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_tv1);
            classifyName[1] = (TextView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_tv2);
            classifyName[2] = (TextView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_tv3);
            classifyName[3] = (TextView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_tv4);
            classifyName[4] = (TextView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_tv5);
            classifyImag[0] = (NetworkImageView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_iv1);
            classifyImag[1] = (NetworkImageView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_iv2);
            classifyImag[2] = (NetworkImageView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_iv3);
            classifyImag[3] = (NetworkImageView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_iv4);
            classifyImag[4] = (NetworkImageView) homeTopEnterView
                    .findViewById(R.id.dfhome_novel_iv5);
            // Adding the header here is why setYouthModel has a view to remove or re-add later.
            listView.addHeaderView(homeTopEnterView);
        }
    }


    /**
     * 初始化5个分类显示状态
     */
    private void initsDefaultCategoryData() {
        // Hides every slot and the bottom line first, so slots beyond the new list's size stay
        // hidden after a refresh.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        layBottomLine.setVisibility(View.GONE);
    }

    /**
     * 更新或者初始化数据
     *
     * @param list
     */
    private void initsCategoryData(final List<DFHomeCategoryBean> list) {
        // The loop runs to 10 but only indexes 0–4 map to slots. Indexes 5–9 leave imgAbout null
        // and are skipped, and the loop stops at the list size. For a list of 3, slots 1–3 show
        // and 4–5 stay gone. layBottomLine stays hidden after this call.
        initsDefaultCategoryData();
        for (int i = 0; i < 10; i++) {
            NetworkImageView imgAbout = null;
            TextView classifyTv = null;
            RelativeLayout relativeLayout = null;
            if (i >= list.size()) {
                break;
            }
            if (i == 0) {
                relativeLayout = line1;
                imgAbout = classifyImag[0];
                classifyTv = classifyName[0];
            } else if (1 == i) {
                relativeLayout = line2;
                imgAbout = classifyImag[1];
                classifyTv = classifyName[1];
            } else if (2 == i) {
                relativeLayout = line3;
                imgAbout = classifyImag[2];
                classifyTv = classifyName[2];
            } else if (3 == i) {
                relativeLayout = line4;
                imgAbout = classifyImag[3];
                classifyTv = classifyName[3];
            } else if (4 == i) {
                relativeLayout = line5;
                imgAbout = classifyImag[4];
                classifyTv = classifyName[4];
            }

            if (imgAbout != null) {
                imgAbout.setFullScreen(false);
                relativeLayout.setVisibility(View.VISIBLE);
                // The listener captures list.get(i), so a later refresh replaces it with the new
                // bean for that slot.
                setCategoryClickListener(relativeLayout, list.get(i));
                imgAbout.setURL(list.get(i).getCover());
                classifyTv.setText(list.get(i).getTitle());
            }
        }
    }

    /**
     * On click, an entry that requires login redirects to login when the user is signed out.
     * Otherwise it logs a JINGXUAN_ENTRANCE event with title and type, then opens a screen chosen
     * by the numeric type. Types without a case only log the event.
     */
    private void setCategoryClickListener(View view, DFHomeCategoryBean bean) {
        view.setOnClickListener(view1 -> {
            if (bean.getIs_login() && !AccountService.getInstance().isLogin()) {
                AccountService.getInstance().jumpToLogin();
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("title", bean.getTitle());
            map.put("type", bean.getType());
            TMAnalysis.event(getContext(), "JINGXUAN_ENTRANCE", map);
            switch (Integer.parseInt(bean.getType())) {
                case 2:
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("title", bean.getTitle());
                    map1.put("url", bean.getData().toString());
                    // Type 2 opens the Weex page at the bean's url, or at the bundled script path
                    // when url is empty, passing title and data.toString() as the url parameter.
                    SimpleWeexActivity.startActivity(getContext(), !TextUtils.isEmpty(bean.getUrl()) ? bean.getUrl() : "vue/novel/normal/TFNovelView.js"
                            , map1);
                    break;
                case 1:
                    Intent start5 = new Intent();
                    // Type 1 sends the bean's sub-list as a JSON string plus the title to
                    // ChoiceCategoryActivity.
                    start5.putExtra("data", JSON.toJSONString(bean.getList()));
                    start5.putExtra("title", bean.getTitle());
                    start5.setClass(getContext(),
                            ChoiceCategoryActivity.class);
                    startActivity(start5);
                    break;
                case 5:
                    Intent start33 = new Intent(getActivity(), NovelRankActivity.class);
                    // Type 5 always opens the rank screen with sex_type "1"; the bean's own fields
                    // are not passed on.
                    start33.putExtra("sex_type", "1");
                    startActivity(start33);
                    break;
                case 6:
                    UserMemberActivity.Companion.startActivity(getActivity());
                    break;
                case 7:
                    BrowseActivity.startActivity(getActivity(), bean.getUrl());
                    break;
                case 9:
                    NovelCopyRightActivity.Companion.startActivity(getContext());
                    break;
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public synchronized void onRefresh() {
        // isUseCache stays false for the rest of this instance, so later fetchData calls and
        // EventBus reloads also skip the cache flag.
        listView.setLoadmoreable(false);
        isUseCache = false;
        getDataFromNet();
    }

    /**
     * 上拉加载
     */
    @Override
    public synchronized void loadMore() {
        // Acts only when load-more is enabled and the network is down: it ends the load-more state
        // and keeps it enabled. With a network connection, nothing here requests more data.
        if (listView.isLoadmoreable()) {
            if (!CommonUtils.isNetWorkConnected(getActivity())) {
                listView.loadMoreComplete();
                listView.setLoadmoreable(true);
                return;
            }
        }
    }

    /**
     * 初始化轮播
     */
    private void initFlowData() {
        try {
            // When both exist, the adapter is rebuilt every time. The side buffer equals the
            // banner count, slides change every 5000 ms, and auto-flow starts only with more than
            // one banner. Any exception is printed and swallowed.
            if (viewFlow != null && bannerList != null) {
                viewFlowAdapter = new HomeBannerImageAdapter(bannerList, getActivity(), HomePageType.SELECTED);
                viewFlow.setAdapter(viewFlowAdapter);
                viewFlow.setmSideBuffer(bannerList.size());
                viewFlow.setTimeSpan(5000);
                // Links the outer pager only if setViewPager was called before this runs.
                if (viewPager != null) {
                    viewFlow.setViewPage(viewPager);
                }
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

    private TTHomeViewPager viewPager;

    public void setViewPager(TTHomeViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Set in onAttach and never reset, so changeThemeWithColorful stays a no-op until the first
     * attach.
     */
    private boolean isAttachActivity = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttachActivity = true;
    }

    /**
     * Recolors the header, then builds a new adapter over the same topic list so rows redraw in
     * the new theme. It rebuilds the carousel only if one was already created, then asks the list
     * to update its own background.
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
            listAda = new DFChoiceAdapter(getActivity(), contentAdaList, listView);
            listView.setAdapter(listAda);
        }
        if (viewFlowAdapter != null) {
            initFlowData();
        }
        listView.changeBgView();
    }

    private void changeDayViewBg() {
        line_bg.setBackground(getResources().getDrawable(
                R.color.white));
        // Loops over the five slots by array length; classifyName and classifyImag must both be
        // filled, which addHeadView does.
        for (int i = 0; i < classifyName.length; i++) {
            classifyName[i].setTextColor(getResources().getColor(
                    R.color.text_color_2));
            classifyImag[i].setBackgroundColor(getResources().getColor(R.color.transparent_background));
            classifyImag[i].setAlpha(1.0f);
        }

        // Both theme methods set the same header views, so every view changed in one must be reset
        // in the other.
        noticeImg.setAlpha(1.0f);
        llBroadcast.setBackgroundColor(getResources().getColor(R.color.white));
        llAutoLayout.setBackgroundResource(R.drawable.shape_roundrectangle);
    }

    private void changeDarkViewBg() {
        line_bg.setBackgroundColor(getResources().getColor(
                R.color.fg_dark));
        for (int i = 0; i < classifyName.length; i++) {
            classifyName[i].setTextColor(getResources().getColor(
                    R.color.text_dark));
            classifyImag[i].setBackgroundColor(getResources().getColor(R.color.fg_dark));
            classifyImag[i].setAlpha(0.8f);
        }
        noticeImg.setAlpha(0.8f);
        llBroadcast.setBackgroundColor(getResources().getColor(R.color.fg_dark));
        llAutoLayout.setBackgroundResource(R.drawable.shape_roundrectangle_dark);
    }

    @Override
    public void fetchData() {
        // Cache first, then network, both with isUseCache as it currently stands.
        loadCache();
        getDataFromNet();
    }

    @Override
    public void onTopicNext(List<com.brabedex.doufu.bean.choice.ChoiceTopicBean> contentAdaList, boolean needRefrush) {
        this.contentAdaList = contentAdaList;
        try {
            if (!DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("sp_personal_recommend"
                            , getContext(), true)
                    && this.contentAdaList.size() > 0
                    && this.contentAdaList.get(this.contentAdaList.size() - 1).getType() == 13) {
                this.contentAdaList.remove(this.contentAdaList.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listAda != null && needRefrush) {
            listAda.refrushList(this.contentAdaList);
        } else {
            listAda = new DFChoiceAdapter(getActivity(), this.contentAdaList, listView);
            listView.setAdapter(listAda);
        }
        onRefreshComplete();
    }

    @Override
    public void onTopicError() {
        // An error still ends the refresh spinner, so the list does not stay in the refreshing
        // state.
        onRefreshComplete();
    }

    /**
     * 取消刷新状态
     */
    private void onRefreshComplete() {
        // Waits one second on a background thread, then posts to the UI thread. It returns early
        // if the fragment is no longer attached to an activity, since getActivity() is then null.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    android.app.Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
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

    @Override
    public void onBannerNext(List<DFHomeBannerBean> list, boolean needRefrush) {
        // Null or empty banner lists are ignored, so the previous carousel stays. addHeadView
        // makes sure the header exists after youth mode has removed it.
        if (list != null && list.size() > 0) {
            addHeadView();
            this.bannerList = list;
            initFlowData();
        }
    }

    @Override
    public void onCategoryNext(List<DFHomeCategoryBean> list, boolean needRefrush) {
        // A null list leaves the slots untouched; an empty list hides all five slots.
        if (list != null) {
            initsCategoryData(list);
        }
    }

    @Override
    public void onSpeakerNext(List<MarketNovelNoticeBean> list, boolean needRefrush) {
        // A null list changes nothing, and an empty list hides the strip. The strip is shown only
        // when the first notice's msg is non-empty. A new horizontal layout manager and adapter
        // are set on each call, and polling starts right away.
        if (list != null) {
            listNotice = list;
            if (listNotice != null && listNotice.size() > 0) {
                if (!TextUtils.isEmpty(listNotice.get(0).getMsg())) {
                    llBroadcast.setVisibility(View.VISIBLE);
                    AutoPollAdapter autoPollAdapter = new AutoPollAdapter(getActivity(), listNotice, HomePageType.SELECTED);
                    autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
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

}
