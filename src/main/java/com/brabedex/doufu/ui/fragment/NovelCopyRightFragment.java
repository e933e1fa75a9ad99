/*
 * Builds a scrolling novel home page: a pull-to-refresh list whose header holds a banner carousel,
 * a hidden broadcast strip and up to ten category tiles, followed by topic rows and paged "guess
 * you like" recommendations. Four presenters load banner, category, speaker and topic data, from
 * cache or network, and call back into the matching on...Next methods, which store each list in a
 * field and redraw that part of the header or list. A network topic result starts the first
 * recommendation page. Later pages come from loadMore, which uses the server cursor in last and
 * the guard lastRequest. Refresh resets that cursor and refetches everything. pageType and the
 * scroll-Y listener are read when the view is first built, so set them before onCreateView.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.novel.PersonalLikeBean;
import com.brabedex.doufu.bean.novel.PersonalLikeGsonBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.listener.IListScollerState;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.presenter.home.HomeBannerPresenter;
import com.brabedex.doufu.presenter.home.HomeCategoryPresenter;
import com.brabedex.doufu.presenter.home.HomeSpeakerPresenter;
import com.brabedex.doufu.presenter.home.HomeTopicPresenter;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.NovelRankActivity;
import com.brabedex.doufu.ui.activity.UserMemberActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.AutoPollRecyclerView;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NovelCopyRightFragment extends HomeBaseFragment implements
        PullToRefreshListView.OnLoadAndRefreshListener, HomeTopicPresenter.OnHomeTopicView,
        HomeSpeakerPresenter.OnHomeSpeakerView,
        HomeBannerPresenter.OnHomeBannerView,
        HomeCategoryPresenter.OnHomeCategoryView {
    /**
     * Built once and reused by later onCreateView calls, so the views, presenters and list
     * contents survive when the fragment's view is recreated.
     */
    private View rootView;

    /**
     * Handed to the list only once, in initsView, so setting it after the view is built does not
     * reach the list.
     */
    private PullToRefreshListView.OnScrollYListener onScrollYListener;

    /**
     * Null-checked at each scroll-state callback, so it may be set or cleared at any time.
     */
    private IListScollerState iListScollerState;

    /**
     * Created in initPresenter; each presenter reports back through one of the view interfaces
     * this fragment implements.
     */
    private HomeBannerPresenter bannerPresenter;
    private HomeCategoryPresenter categoryPresenter;
    private HomeSpeakerPresenter speakerPresenter;
    private HomeTopicPresenter topicPresenter;

    private HomeViewFlow viewFlow;
    private HomeBannerImageAdapter viewFlowAdapter;
    /**
     * Given to the carousel only when initFlowData builds a new banner adapter.
     */
    private TTHomeViewPager viewPager;
    LinearLayout llBroadcast;
    private PullToRefreshListView listView;
    /**
     * Backing list of listAda. onTopicNext replaces it with the presenter's list, and addNewBean
     * appends recommendation pages to whichever list is current.
     */
    private List<Object> contentAdaList;
    private DfhomeNovelAdapter3 listAda;
    private ImageView ivTop;

    LinearLayout line_bg, layBottomLine;
    private ImageView noticeImg;
    /**
     * Ten tile containers. Tile k pairs with classifyImag[k-1] and classifyName[k-1].
     */
    private RelativeLayout line1, line2, line3, line4, line5, line6, line7, line8, line9, line10;
    LinearLayout llAutoLayout;
    private AutoPollRecyclerView autoPollRecyclerView;

    /**
     * Only stored by onSpeakerNext; nothing shown here reads it.
     */
    private List<MarketNovelNoticeBean> listNotice;
    private List<DFHomeBannerBean> bannerList;
    private List<DFHomeCategoryBean> categoryList;


    /**
     * Parallel to line1..line10: index k belongs to tile line(k+1).
     */
    private NetworkImageView[] classifyImag = new NetworkImageView[10];
    private TextView[] classifyName = new TextView[10];

    public void setOnScrollYListener(PullToRefreshListView.OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    public void setiListScollerState(IListScollerState iListScollerState) {
        this.iListScollerState = iListScollerState;
    }


    /**
     * Paging cursor from the last recommendation response. The empty string asks for the first
     * page.
     */
    private String last = "";
    /**
     * True means the next appended batch gets the "猜你喜欢" title on its first item. Refetching sets
     * it; loadMore clears it, so only the first page carries the title.
     */
    private boolean isShowGuessLove = true;

    /**
     * Read afresh at each fetch and tap. The list adapter, however, keeps the value it was built
     * with until onTopicNext builds a new one.
     */
    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    /**
     * Passed to the presenters and banner adapter when they are created. Later changes only affect
     * getPersonalLike and banner adapters built afterwards.
     */
    public void setPageType(String pageType){
        this.pageType = pageType;
    }

    //是否使用缓存数据
    private boolean isUseCache = false;
    /**
     * "1" selects the rainbow analytics events and log prefix. Any other value takes the romance
     * branch.
     */
    private String sexType = "1";
    private String pageType = HomePageType.COPYRIGHT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates and wires everything. Later calls return the cached view
        // untouched.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dfnovel, null);
            // Order matters: getDataFromNet calls the presenters and touches listView, so both
            // must exist first.
            initPresenter();
            initsView(rootView);
            getDataFromNet();
        }
        return rootView;
    }

    /**
     * Every presenter except the speaker one receives pageType at construction.
     */
    private void initPresenter() {
        topicPresenter = new HomeTopicPresenter(getActivity(), pageType, this);
        speakerPresenter = new HomeSpeakerPresenter(getActivity(), this);
        bannerPresenter = new HomeBannerPresenter(getActivity(), pageType, this);
        categoryPresenter = new HomeCategoryPresenter(getActivity(), pageType, this);
    }

    /**
     * Asks each presenter for its cached data, which comes back through the callbacks with
     * fromCache true. fetchData calls this before the network fetch so stored content can show
     * first.
     */
    private void loadCache() {
        if (bannerPresenter != null) {
            bannerPresenter.loadBannerCache();
        }
        if (categoryPresenter != null) {
            categoryPresenter.loadCategoryCache(sexType);
        }
        if (speakerPresenter != null) {
            speakerPresenter.loadSpeakerCache(sexType);
        }
        if (topicPresenter != null) {
            topicPresenter.loadTopicCache(sexType);
        }
    }

    private void initsView(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.fragment_dfnovel_list);
        // Returning false never consumes the event, so the list's own scrolling and pull handling
        // still run.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        listView.setRefreshable(true);
        listView.setOnLoadAndRefreshListener(this);
        // Drives the back-to-top button from the list's movement reports.
        listView.setMoveListener(new ToUpOrDownable() {

            @Override
            public void moveToUp() {
                // Hides the button at once and also runs the slide-out animation if it was marked
                // shown.
                ivTop.setVisibility(View.INVISIBLE);
                setToTopVisible(false);
            }

            @Override
            public void moveToDown(int i) {
                // Only values above 2 show the button. Lower values hide it without clearing
                // toTopButtonIsShow, so a later show skips the slide-in.
                if (i > 2) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);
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
        listView.setOnScrollYListener(onScrollYListener);
        ivTop = (ImageView) contentView.findViewById(R.id.fragment_dfnovel_upTop);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        initsListViewHeadView();
    }
    /**
     * Selection 0 jumps to the first row, which is the header. The button is hidden but
     * toTopButtonIsShow is left as it was.
     */
    public void scrollToTop(){
        if(listView!=null){
            listView.setSelection(0);
        }
        if(ivTop!=null){
            ivTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tracks the animated state, so repeated show or hide calls animate only when the state
     * changes.
     */
    private boolean toTopButtonIsShow = false;
    /**
     * Cursor already sent by loadMore. Its starting value differs from the initial "" in last, so
     * the first loadMore goes through. onRefresh and request errors restore it so the same cursor
     * can be sent again.
     */
    private String lastRequest = "-999999990";

    /**
     * Slides the button vertically over 500 ms. Showing moves translationY from the screen height
     * to 0. Hiding moves it from 0 to the screen height minus the button height, e.g. 1920 - 120 =
     * 1800 px.
     */
    private void setToTopVisible(boolean isShow) {
        AnimatorSet scaleAniSet = new AnimatorSet();
        ObjectAnimator toTopAni = null;
        if (isShow) {
            if (!toTopButtonIsShow) {
                toTopAni = ObjectAnimator.ofFloat(ivTop, "translationY", new float[]{ScreenUtil.getScreenHeight(getActivity()), 0f});
            }
            toTopButtonIsShow = true;

        } else {
            if (toTopButtonIsShow) {
                toTopAni = ObjectAnimator.ofFloat(ivTop, "translationY", new float[]{0f, ScreenUtil.getScreenHeight(getActivity()) - ivTop.getMeasuredHeight()});
            }
            toTopButtonIsShow = false;
        }
        if (toTopAni != null) {
            scaleAniSet.setDuration(500);
            scaleAniSet.playTogether(toTopAni);
            scaleAniSet.start();
        }
    }

    /**
     * Publishes sexType to the application-wide field before any request, resets the list footer,
     * then asks all four presenters for data with the current cache flag.
     */
    private void getDataFromNet() {
        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
        isShowGuessLove = true;
        if(listView.getLoadCompleteImg()!=null){
            listView.getLoadCompleteImg().setVisibility(View.GONE);
        }
        // Clears the "full" state and re-enables paging so the footer can load again after a
        // completed feed.
        listView.setFull(false);
        listView.setLoadmoreable(true);
        if (this.topicPresenter != null) {
            topicPresenter.getHomeNovelTopic(isUseCache, sexType);
        }
        if (categoryPresenter != null) {
            categoryPresenter.getHomeNovelCategory(isUseCache, sexType);
        }
        if (bannerPresenter != null) {
            bannerPresenter.getHomeNovelBanner(sexType, isUseCache);
        }
        if (speakerPresenter != null) {
            speakerPresenter.getHomeNovelSpeaker(sexType, isUseCache);
        }
    }

    /**
     * 构造viewflow的listview头
     */
    private void initsListViewHeadView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // This local view shadows the field of the same name; the field is reached through this.
        View viewFlow = layoutInflater.inflate(R.layout.dfhome_copyright_viewflow, null);
        llBroadcast = (LinearLayout) viewFlow.findViewById(R.id.ll_dfhome_viewflow_broatcast);

        this.viewFlow = (HomeViewFlow) viewFlow
                .findViewById(R.id.dfhome_exchange_viewflow);

        // The carousel is as wide as the screen and two thirds as tall, e.g. 1080 px wide gives
        // 720 px high.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                ScreenUtil.getScreenWidth(getActivity()),
                (int) (ScreenUtil.getScreenWidth(getActivity()) / 1.5));
        this.viewFlow.setLayoutParams(params);
        this.viewFlow.setVisibility(View.GONE);
        // The broadcast strip starts hidden, and onSpeakerNext keeps it hidden.
        llBroadcast.setVisibility(View.GONE);
        autoPollRecyclerView = (AutoPollRecyclerView) viewFlow.findViewById(R.id.autoPollRecyclerView);
        line_bg = (LinearLayout) viewFlow.findViewById(R.id.dfhome_novbel_bg);
        line1 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line1);
        line2 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line2);
        line3 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line3);
        line4 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line4);
        line5 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line5);
        line6 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line6);
        line7 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line7);
        line8 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line8);
        line9 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line9);
        line10 = (RelativeLayout) viewFlow.findViewById(R.id.dfhome_novel_line10);


        layBottomLine = (LinearLayout) viewFlow.findViewById(R.id.layBottomLine);
        llAutoLayout = (LinearLayout) viewFlow.findViewById(R.id.auto_home_novel_layout);

        noticeImg = (ImageView) viewFlow.findViewById(R.id.dfBL_novel_notice_img);
        classifyName[0] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv1);
        classifyName[1] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv2);
        classifyName[2] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv3);
        classifyName[3] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv4);
        classifyName[4] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv5);
        classifyName[5] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv6);
        classifyName[6] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv7);
        classifyName[7] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv8);
        classifyName[8] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv9);
        classifyName[9] = (TextView) viewFlow.findViewById(R.id.dfhome_novel_tv10);

        classifyImag[0] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv1);
        classifyImag[1] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv2);
        classifyImag[2] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv3);
        classifyImag[3] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv4);
        classifyImag[4] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv5);
        classifyImag[5] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv6);
        classifyImag[6] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv7);
        classifyImag[7] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv8);
        classifyImag[8] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv9);
        classifyImag[9] = (NetworkImageView) viewFlow.findViewById(R.id.dfhome_novel_iv10);

        // The header is added before setAdapter.
        listView.addHeaderView(viewFlow);
        // Starts with an empty list. onTopicNext later swaps in the presenter's list and usually a
        // new adapter.
        contentAdaList = new ArrayList<>();
        listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, sexType);
        listView.setAdapter(listAda);
    }

    /**
     * Synchronized with loadMore and addNewBean on this fragment, so a refresh and a page append
     * do not interleave.
     */
    @Override
    public synchronized void onRefresh() {
        listView.setLoadmoreable(false);
        // Resetting both cursors makes the next loadMore start from the first page again. Cache is
        // turned off so the refresh hits the network.
        last = "";
        lastRequest = "-999999990";
        isUseCache = false;
        getDataFromNet();
    }

    @Override
    public synchronized void loadMore() {
        // Returns at once when paging is disabled, e.g. after the feed reached its end or during a
        // refresh.
        if (!listView.isLoadmoreable()) {
            return;
        }
        isShowGuessLove = false;
        // Offline: the footer is closed and paging stays enabled so the user can retry later.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            listView.loadMoreComplete();
            listView.setLoadmoreable(true);
            return;
        }
        // Sends each cursor at most once. For example, with last = "p2", the first call sends "p2"
        // and sets lastRequest to "p2". Further calls do nothing until a response moves last on or
        // an error resets lastRequest.
        if (!lastRequest.equals(last)) {
            ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
            getPersonalLike(last);
            lastRequest = last;
        }
    }

    /**
     * Marks the first bean of a batch with the title only while isShowGuessLove is true. The beans
     * are changed in place. The caller refreshes the adapter afterwards.
     */
    private synchronized void addNewBean(List<DFHomeNovelBeans> list) {
        for (int i = 0; i < list.size(); i++) {
            DFHomeNovelBeans nb = list.get(i);
            if (i == 0 && isShowGuessLove) {
                nb.hasTitleA = true;
                nb.upTitleNameA = "猜你喜欢";
                nb.isMoreUrlA = false;
            }
            if(contentAdaList!=null){
                contentAdaList.add(nb);
            }
        }
    }



    /**
     * Hides all ten tiles and the bottom row, so tiles left over from a longer earlier list do not
     * stay visible.
     */
    private void initsDefaultCategoryData() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        line6.setVisibility(View.GONE);
        line7.setVisibility(View.GONE);
        line8.setVisibility(View.GONE);
        line9.setVisibility(View.GONE);
        line10.setVisibility(View.GONE);
        layBottomLine.setVisibility(View.GONE);
    }

    /**
     * Zero categories hide the whole block. One to five fill tiles 1..n in order. Six or more show
     * the bottom row and fill up to ten tiles, with even indexes in tiles 1-5 and odd ones in
     * tiles 6-10. Items past ten are ignored.
     */
    private void initsCategoryData(List<DFHomeCategoryBean> categoryList) {
        initsDefaultCategoryData();
        RelativeLayout line = null;
        NetworkImageView iv = null;
        TextView tv = null;
        line_bg.setVisibility(View.VISIBLE);
        if (categoryList.size() == 0) {
            line_bg.setVisibility(View.GONE);
        } else if (categoryList.size() <= 5) {
            // In this branch the name comes from classifyName[i], since tile i+1 matches index i
            // directly.
            for (int i = 0; i < 5 && i < categoryList.size(); i++) {
                if (i == 0) {
                    line = line1;
                    iv = classifyImag[0];
                    iv.setFullScreen(false);
                } else if (1 == i) {
                    line = line2;
                    iv = classifyImag[1];
                    iv.setFullScreen(false);
                } else if (2 == i) {
                    line = line3;
                    iv = classifyImag[2];
                    iv.setFullScreen(false);
                } else if (3 == i) {
                    line = line4;
                    iv = classifyImag[3];
                    iv.setFullScreen(false);
                } else if (4 == i) {
                    line = line5;
                    iv = classifyImag[4];
                    iv.setFullScreen(false);
                }
                if (iv != null) {
                    line.setVisibility(View.VISIBLE);
                    // The listener keeps the list index i, which goWithCategoryClick uses to look
                    // up the title and URL again at tap time.
                    setCategoryClickListener(line, categoryList.get(i).getType(), i);
                    iv.setURL(categoryList.get(i).getImgurl());
                    classifyName[i].setText(categoryList.get(i).getTitle());
                }
            }
        } else {
            layBottomLine.setVisibility(View.VISIBLE);
            // 偶数项排在前五个格子，奇数项排在后五个格子
            for (int i = 0; i < 10 && i < categoryList.size(); i++) {
                if (i == 0) {
                    line = line1;
                    iv = classifyImag[0];
                    tv = classifyName[0];
                    iv.setFullScreen(false);
                } else if (2 == i) {
                    line = line2;
                    iv = classifyImag[1];
                    tv = classifyName[1];
                    iv.setFullScreen(false);
                } else if (4 == i) {
                    line = line3;
                    iv = classifyImag[2];
                    tv = classifyName[2];
                    iv.setFullScreen(false);
                } else if (6 == i) {
                    line = line4;
                    iv = classifyImag[3];
                    tv = classifyName[3];
                    iv.setFullScreen(false);
                } else if (8 == i) {
                    line = line5;
                    iv = classifyImag[4];
                    tv = classifyName[4];
                    iv.setFullScreen(false);
                } else if (1 == i) {
                    line = line6;
                    iv = classifyImag[5];
                    tv = classifyName[5];
                    iv.setFullScreen(false);
                } else if (3 == i) {
                    line = line7;
                    iv = classifyImag[6];
                    tv = classifyName[6];
                    iv.setFullScreen(false);
                } else if (5 == i) {
                    line = line8;
                    iv = classifyImag[7];
                    tv = classifyName[7];
                    iv.setFullScreen(false);
                } else if (7 == i) {
                    line = line9;
                    iv = classifyImag[8];
                    tv = classifyName[8];
                    iv.setFullScreen(false);
                } else if (9 == i) {
                    line = line10;
                    iv = classifyImag[9];
                    tv = classifyName[9];
                    iv.setFullScreen(false);
                }
                if (iv != null) {
                    line.setVisibility(View.VISIBLE);
                    setCategoryClickListener(line, categoryList.get(i).getType(), i);
                    iv.setURL(categoryList.get(i).getImgurl());
                    tv.setText(categoryList.get(i).getTitle());
                }
            }
        }
    }

    /**
     * The event suffix is the list index plus one, not the tile position. In ten-tile mode index 1
     * sits in tile 6 but logs "_2".
     */
    private void setCategoryClickListener(View viewLine, final String type, final int i) {
        viewLine.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // sexType is read when the tile is tapped, not when it was built.
                if ("1".equals(sexType)) {
                    TMAnalysis.event(getActivity(), "MAIN_CAIHONG_" + (i + 1));
                } else {
                    TMAnalysis.event(getActivity(), "MAIN_YANQING_" + (i + 1));
                }
                goWithCategoryClick(type, i);
            }
        });
    }

    /**
     * 频道分类跳转及埋点
     *
     * @param type 分类类型
     * @param i    分类位置
     */
    private void goWithCategoryClick(String type, int i) {
        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;

        // categoryList.get(i) is read at tap time. onCategoryNext replaces the field and rebuilds
        // the tiles together, which keeps indexes aligned.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", categoryList.get(i).getTitle());
        hashMap.put("type", type);
        StringBuilder logBuilder = new StringBuilder();
        if ("1".equals(sexType)) {
            logBuilder.append("rainbow-");
            TMAnalysis.event(getContext(), "RAINBOW_ENTRANCE", hashMap);
        } else {
            logBuilder.append("romance-");
            TMAnalysis.event(getContext(), "ROMANCE_ENTRANCE", hashMap);
        }

        // No separator follows "entrance"; for a title "Top" the log reads "rainbow-entranceTop".
        logBuilder.append("entrance").append(categoryList.get(i).getTitle());
        UserLogManager.addLog(logBuilder.toString());
        /**
         * 分类type类型 1：经典   2：书评区  3.更新小说 4：书单  5：排行  6.会员  7.网页  17:活动区
         */
        switch (Integer.parseInt(type)) {
            // type must be a decimal integer string or Integer.parseInt throws. Unlisted numbers
            // fall to default and do nothing beyond the logging above.
            case 6://会员
                UserMemberActivity.Companion.startActivity(getActivity());
                break;
            case 7://网页
                BrowseActivity.startActivity(getActivity(), categoryList.get(i).getMoreUrl());
                break;
            case 2: //书评区
                TMAnalysis.event(getActivity(), "4_1_NOVEL_DM_bookreview");
                SimpleWeexActivity.startActivity(getActivity(),
                        categoryList.get(i).getMoreUrl());
                break;
            case 3://更新
                ChoiceUtils.jumpToMoreNovel(getActivity(),
                        categoryList.get(i).getTitle(),
                        categoryList.get(i).getMoreUrl());
                break;
            case 5://排行
                TMAnalysis.event(getActivity(), "4_1_NOVEL_DM_Ranking");
                Intent intent3 = new Intent(getActivity(), NovelRankActivity.class);
                intent3.putExtra("sex_type", sexType);
                getActivity().startActivity(intent3);
                break;
            case 1: //经典
                TMAnalysis.event(getActivity(), "4_1_NOVEL_DM_class");
                Intent intent1 = new Intent();
                intent1.putExtra("RECYCLENEEDCHANGEDATA", true);
                // A "?" is appended to the category URL before it is passed on.
                intent1.putExtra("URL", categoryList.get(i).getMoreUrl()
                        + "?");
                intent1.putExtra("type", 6);
                intent1.putExtra("title",
                        categoryList.get(i).getTitle());
                intent1.putExtra("intent_key_sex_type", sexType);
                new StartActivityUtils(getActivity(), intent1)
                        .toNovelSortActivity();
                break;
            case 4://书单
                TMAnalysis.event(getActivity(), "4_1_NOVEL_DM_booklist");
                Intent intent2 = new Intent();
                intent2.putExtra("URL", categoryList.get(i)
                        .getMoreUrl()
                        + "?");
                intent2.putExtra("type", 1);
                intent2.putExtra("title",
                        categoryList.get(i).getTitle());
                // A help link is attached only when sexType is "1" or "3". Other values leave the
                // extra out.
                String helpUrl = "";
                if ("1".equals(sexType)) {
                    helpUrl = "http://api.novelsite.example/index.php/journal/detail?id=269";
                } else if ("3".equals(sexType)) {
                    helpUrl = "http://api.novelsite.example/index.php/journal/detail?id=270";
                }
                if (!TextUtils.isEmpty(helpUrl)) {
                    intent2.putExtra("help_url", helpUrl);
                }
                intent2.putExtra("RECYCLENEEDCHANGEDATA", false);
                new StartActivityUtils(getActivity(), intent2)
                        .toNovelBookListActivity();
                break;
            case 17://活动区
                Intent intent4 = new Intent();
                intent4.putExtra("URL", categoryList.get(i)
                        .getMoreUrl());
                new StartActivityUtils(getActivity(), intent4)
                        .toNovelMoreWeexActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh adapter whenever the carousel and a banner list exist. The side buffer equals
     * the banner count. Auto-rotation every 5000 ms starts only with more than one banner. Any
     * exception is printed and swallowed, leaving the carousel as it was.
     */
    private void initFlowData() {
        try {
            if (viewFlow != null && bannerList != null) {
                viewFlowAdapter = new HomeBannerImageAdapter(bannerList,
                        getActivity(), pageType);
                viewFlow.setAdapter(viewFlowAdapter);
                viewFlow.setmSideBuffer(bannerList.size());
                viewFlow.setTimeSpan(5000L);//修改viewpager滚动速度
                if (viewPager != null) {
                    viewFlow.setViewPage(viewPager);
                }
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

    public void setViewPager(TTHomeViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private void getPersonalLike(final String last){

        if(HomePageType.RAINBOW_FINISHED.equals(pageType) || HomePageType.COPYRIGHT.equals(pageType)){
            if(listView!=null){
                listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
                listView.onRefreshComplete();
            }
            return;
        }

        ApiClient.getInstance().setUseCache(isUseCache)
                .setSexType(sexType)
                .getService()
                .getNovelPersonalLike(sexType,last)
                .compose(RxJavaHelper.observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<PersonalLikeGsonBean>(){
                    @Override
                    public void onNext(PersonalLikeGsonBean personalLikeGsonBean) {
                        super.onNext(personalLikeGsonBean);
                        if(personalLikeGsonBean != null){
                            // A null response body is ignored, leaving the footer as it was.
                            updataPersonalLikeUi(personalLikeGsonBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Restoring the sentinel lets the next loadMore resend the cursor that
                        // just failed.
                        lastRequest = "-999999990";
                        if(listView!=null){
                            listView.onRefreshComplete();
                            listView.loadMoreComplete();
                            listView.setLoadmoreable(true);
                        }
                    }
                });
    }

    /**
     * Appends a page and updates the cursor. An empty page ends paging. A non-empty cursor that
     * differs from last moves last on and re-enables paging. A repeated cursor, e.g. "p2" again
     * while last is "p2", also ends it.
     */
    private void updataPersonalLikeUi(PersonalLikeBean data) {
        if(data == null) return;
        if(listView!=null){
            listView.onRefreshComplete();
        }
        List<DFHomeNovelBeans> list = data.getList();
        if (list != null && list.size() > 0) {
            addNewBean(list);
        } else {
            listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
            listView.setFull(true);
            listView.loadMoreComplete();
            listView.setLoadmoreable(false);
        }
        // When the response has no cursor, neither branch runs and the footer keeps whatever state
        // the list check above set.
        if (!TextUtils.isEmpty(data.getLast())) {
            String str = data.getLast();
            if (str != null && str.length() > 0 && !last.equals(str)) {
                listView.setLoadmoreable(true);
                last = str;
            } else {
                listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
            }

        }
        // Refreshes the adapter with the current list, even when nothing was appended.
        listAda.refrushList(contentAdaList);
    }

    /**
     * Shows cached content first, then fetches fresh data.
     */
    @Override
    public void fetchData() {
        loadCache();
        getDataFromNet();
    }

    /**
     * The presenter's list becomes the backing list, so later recommendation pages append to it. A
     * cached result with an existing adapter refreshes in place; otherwise a new adapter is built
     * with the current sexType.
     */
    @Override
    public void onTopicNext(List<Object> binderList, boolean fromCache) {
        this.contentAdaList = binderList;
        if(listAda!=null && fromCache){
            listAda.refrushList(binderList);
        }else{
            listAda = new DfhomeNovelAdapter3(getActivity(), this.contentAdaList, sexType);
            listView.setAdapter(listAda);
        }
        // Only a network result starts the first recommendation page. It passes "" directly and
        // leaves lastRequest untouched.
        if(!fromCache){
            getPersonalLike("");//加载第一页
        }
    }

    /**
     * Still loads the first recommendation page so the list is not left empty.
     */
    @Override
    public void onTopicError() {
        //接口调用失败时加载第一页
        getPersonalLike("");
    }

    /**
     * The notices are stored, but the broadcast strip is kept hidden.
     */
    @Override
    public void onSpeakerNext(List<MarketNovelNoticeBean> speakerList, boolean fromCache) {
        if(speakerList != null){
            this.listNotice = speakerList;
            llBroadcast.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored, keeping the previous banners.
     */
    @Override
    public void onBannerNext(List<DFHomeBannerBean> bannerList, boolean fromCache) {
        if(bannerList != null){
            this.bannerList = bannerList;
            initFlowData();
        }
    }

    /**
     * A null list is ignored. Otherwise the field and tiles are replaced together so tap indexes
     * stay aligned.
     */
    @Override
    public void onCategoryNext(List<DFHomeCategoryBean> categoryList, boolean fromCache) {
        if(categoryList != null){
            this.categoryList = categoryList;
            initsCategoryData(categoryList);
        }
    }
}
