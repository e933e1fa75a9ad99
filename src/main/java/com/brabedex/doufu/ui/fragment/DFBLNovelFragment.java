/*
 * Builds a novel home page as one pull-to-refresh list: a header with a banner carousel, a
 * scrolling broadcast strip and up to ten category tiles, followed by topic rows and a paged
 * "guess you like" feed. fetchData first asks the four presenters for cached data and then for
 * network data. Each presenter reports back through its on*Next callback, which fills its part of
 * the header or replaces the list content. A network topic result, or a topic error, starts the
 * feed with an empty cursor, and later pages come from loadMore using the cursor pair last and
 * lastRequest. Presenters and list listeners capture pageType and onScrollYListener when the view
 * is first created, so setPageType and setOnScrollYListener must be called before that.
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
import com.brabedex.doufu.ui.view.AutoPollAdapter;
import com.brabedex.doufu.ui.view.AutoPollRecyclerView;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list's refresh and load-more listener and as the view callback for the topic,
 * speaker, banner and category presenters. Its root view is kept across view re-creation.
 */
public class DFBLNovelFragment extends HomeBaseFragment implements
        PullToRefreshListView.OnLoadAndRefreshListener, HomeTopicPresenter.OnHomeTopicView, HomeSpeakerPresenter.OnHomeSpeakerView, HomeBannerPresenter.OnHomeBannerView, HomeCategoryPresenter.OnHomeCategoryView {
    private static final String TAG = "DFBLNovelFragment";
    /**
     * Holds the last non-null broadcast list that onSpeakerNext received. It is set before the
     * emptiness check, so it can be an empty list.
     */
    private List<MarketNovelNoticeBean> listNotice;
    private DfhomeNovelAdapter3 listAda;
    private PullToRefreshListView listView;
    private HomeViewFlow viewFlow;
    private HomeBannerImageAdapter viewFlowAdapter;
    private ImageView ivTop;

    private TTHomeViewPager viewPager;
    //分类布局
    private RelativeLayout line1, line2, line3, line4, line5, line6, line7, line8, line9, line10;
    //广播
    private AutoPollRecyclerView autoPollRecyclerView;

    /**
     * Notice container whose background shape is swapped by the day and night theme methods.
     */
    LinearLayout llAutoLayout ;

    private ImageView noticeImg;

    /**
     * Slot k pairs with layout line(k+1) and is filled in initsListViewHeadView. The array length
     * of 10 drives the loops in both theme methods, so a new tile needs a new view here as well as
     * a new layout field.
     */
    private NetworkImageView[] classifyImag = new NetworkImageView[10];
    private TextView[] classifyName = new TextView[10];
    private CircleFlowIndicator flowIndicator;
    LinearLayout layBottomLine, llBroadcast;
    LinearLayout line_bg;

    private View rootView;
    private IListScollerState iListScollerState;

    /**
     * Read only once, when initsView hands it to the list, so a listener set after the view exists
     * never reaches the list.
     */
    public void setOnScrollYListener(PullToRefreshListView.OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }

    private PullToRefreshListView.OnScrollYListener onScrollYListener;

    /**
     * Read on every scroll-state event rather than captured, so it may be set or replaced at any
     * time.
     */
    public void setiListScollerState(IListScollerState iListScollerState) {
        this.iListScollerState = iListScollerState;
    }

    /**
     * Paging cursor returned by the last feed response. It stays empty until the first page
     * arrives and onRefresh clears it again.
     */
    private String last = "";
    /**
     * True until loadMore runs, so only the first feed batch after a fetch or refresh gets the
     * heading added in addNewBean.
     */
    private boolean isShowGuessLove = true;
    /**
     * Passed to every presenter request and to ApiClient. It starts false, and onRefresh sets it
     * false again.
     */
    private boolean isUseCache = false; // 是否使用缓存

    /**
     * Compared against "1", and in the book-list branch also against "3", to choose analytics
     * event names and the help link. It is also copied into the application-wide field before each
     * network call.
     */
    private String sexType = "1";

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    private String pageType;

    public void setPageType(String type) {
        this.pageType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates, creates presenters and wires views only the first time. Later calls return the
        // same root, so the presenters and the list content survive a view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dfnovel, null);
            initPresenter();
            initsView(rootView);
        }
        return rootView;
    }

    private HomeTopicPresenter topicPresenter;
    private HomeSpeakerPresenter speakerPresenter;
    private HomeBannerPresenter bannerPresenter;
    private HomeCategoryPresenter categoryPresenter;

    private void initPresenter() {
        topicPresenter = new HomeTopicPresenter(getActivity(), pageType, this);
        speakerPresenter = new HomeSpeakerPresenter(getActivity(), this);
        bannerPresenter = new HomeBannerPresenter(getActivity(), pageType, this);
        categoryPresenter = new HomeCategoryPresenter(getActivity(), pageType, this);
    }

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

    /**
     * Wires the list's refresh, load-more, movement and scroll callbacks and the back-to-top
     * button, then builds the header and adapter.
     */
    private void initsView(View rootView) {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.fragment_dfnovel_list);
        // Returning false lets every touch fall through to the list's own handling.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        listView.setRefreshable(true);
        listView.setOnLoadAndRefreshListener(this);

        // The list reports its scroll direction here. moveToUp always hides the button and slides
        // it away.
        listView.setMoveListener(new ToUpOrDownable() {

            @Override
            public void moveToUp() {
                ivTop.setVisibility(View.INVISIBLE);
                setToTopVisible(false);
            }

            @Override
            public void moveToDown(int count) {
                // For example, a count of 3 shows the button and slides it in. A count of 1 only
                // hides it, with no animation and no change to toTopButtonIsShow.
                if (count > 2) {
                    ivTop.setVisibility(View.VISIBLE);
                    setToTopVisible(true);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        listView.setOnScrollStateListent(new PullToRefreshListView.IOnScrollState() {
            @Override
            public void onState(int number) {
                if (iListScollerState != null) {
                    iListScollerState.scrollState(number);
                }
            }
        });
        // Captures the listener as it stands at view creation, which is why setOnScrollYListener
        // must come first.
        listView.setOnScrollYListener(onScrollYListener);

        ivTop = (ImageView) rootView.findViewById(R.id.fragment_dfnovel_upTop);

        ivTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                scrollToTop();
            }
        });

        initsListViewHeadView();
    }

    /**
     * Selection 0 is the header row, so this returns to the banner at the top. It only hides the
     * icon and leaves toTopButtonIsShow as it was.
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
     * Pauses the broadcast ticker. This is a no-op before the header has been built.
     */
    public void stopSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.stop();
        }
    }

    /**
     * Resumes the broadcast ticker. onSpeakerNext also starts it whenever a new list is shown.
     */
    public void startSpeaker() {
        if (autoPollRecyclerView != null) {
            autoPollRecyclerView.start();
        }
    }


    /**
     * Records whether the slide-in animation last ran, so repeated calls asking for the same state
     * do not animate again.
     */
    private boolean toTopButtonIsShow = false;

    /**
     * Animates only on a change of state. With a screen height of 1920 px, showing moves
     * translationY from 1920 to 0, and hiding moves it from 0 to 1920 minus the button's measured
     * height, both over 500 ms.
     */
    private void setToTopVisible(boolean isVisible) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator objectAnimator = null;
        if (isVisible) {
            if (!toTopButtonIsShow) {
                objectAnimator = ObjectAnimator.ofFloat(ivTop,
                        "translationY",
                        ScreenUtil.getScreenHeight(getActivity()), 0f);
            }
            toTopButtonIsShow = true;
        } else {
            if (toTopButtonIsShow) {
                objectAnimator = ObjectAnimator.ofFloat(ivTop,
                        "translationY",
                        0f,
                        ScreenUtil.getScreenHeight(getActivity())
                                - ivTop.getMeasuredHeight());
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
     * Cursor of the feed request already sent. loadMore sends a request only when last differs
     * from it. Refresh and request errors reset it to a value unequal to the current cursor, so
     * the next loadMore fetches again.
     */
    private String lastRequest = "-999999990";
    /**
     * Set in onAttach and not cleared anywhere here. It gates changeThemeWithColorful.
     */
    private boolean isAttachActivity = false;

    /**
     * Re-requests network data without reloading the caches first.
     */
    public void updateNow() {
        getDataFromNet();
    }

    /**
     * Resets the list footer, meaning the end image is hidden, the list is not full and load-more
     * is on, then fires the four presenter requests. The feed's first page is requested later from
     * onTopicNext or onTopicError, not here.
     */
    private void getDataFromNet() {
        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
        isShowGuessLove = true;
        if (listView.getLoadCompleteImg() != null) {
            listView.getLoadCompleteImg().setVisibility(View.GONE);
        }
        listView.setFull(false);
        listView.setLoadmoreable(true);
        if (topicPresenter != null) {
            topicPresenter.getHomeNovelTopic(isUseCache, sexType);
        }
        if (categoryPresenter != null) {
            categoryPresenter.getHomeNovelCategory(isUseCache, sexType);
        }
        //轮播图
        if (bannerPresenter != null) {
            bannerPresenter.getHomeNovelBanner(sexType, isUseCache);
        }

        //广播
        if (speakerPresenter != null) {
            speakerPresenter.getHomeNovelSpeaker(sexType, isUseCache);
        }
    }

    /**
     * Inflates the header and looks up the banner, indicator, broadcast strip, ten category tiles
     * and notice image. It adds the header and then attaches an adapter over a new empty content
     * list.
     */
    private void initsListViewHeadView() {
        LayoutInflater mLinflater = LayoutInflater.from(getActivity());
        View headView = mLinflater.inflate(R.layout.dfhome_viewflow, null);
        llBroadcast = (LinearLayout) headView.findViewById(R.id.ll_dfhome_viewflow_broatcast);
        viewFlow = (HomeViewFlow) headView
                .findViewById(R.id.dfhome_exchange_viewflow);

        // The banner is full width with a 3:2 height. For example, a 1080 px wide screen gives
        // 1080 / 1.5 = 720 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtil.getScreenWidth(getActivity()),
                (int) (ScreenUtil.getScreenWidth(getActivity()) / 1.5));

        viewFlow.setLayoutParams(layoutParams);

        flowIndicator = (CircleFlowIndicator) headView
                .findViewById(R.id.dfhome_ad_indicator);
        flowIndicator.setVisibility(View.VISIBLE);

        autoPollRecyclerView = (AutoPollRecyclerView) headView.findViewById(R.id.autoPollRecyclerView);
        line_bg = (LinearLayout) headView
                .findViewById(R.id.dfhome_novbel_bg);
        line1 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line1);
        line2 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line2);
        line3 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line3);
        line4 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line4);
        line5 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line5);
        line6 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line6);

        line7 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line7);

        line8 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line8);

        line9 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line9);

        line10 = (RelativeLayout) headView
                .findViewById(R.id.dfhome_novel_line10);

        layBottomLine = (LinearLayout) headView
                .findViewById(R.id.layBottomLine);

        llAutoLayout = (LinearLayout) headView.findViewById(R.id.auto_home_novel_layout);

        noticeImg = (ImageView)headView.findViewById(R.id.dfBL_novel_notice_img);

        classifyName[0] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv1);
        classifyName[1] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv2);
        classifyName[2] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv3);
        classifyName[3] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv4);
        classifyName[4] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv5);
        classifyName[5] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv6);
        classifyName[6] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv7);
        classifyName[7] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv8);
        classifyName[8] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv9);
        classifyName[9] = (TextView) headView
                .findViewById(R.id.dfhome_novel_tv10);

        classifyImag[0] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv1);
        classifyImag[1] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv2);
        classifyImag[2] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv3);
        classifyImag[3] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv4);
        classifyImag[4] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv5);
        classifyImag[5] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv6);
        classifyImag[6] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv7);
        classifyImag[7] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv8);
        classifyImag[8] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv9);
        classifyImag[9] = (NetworkImageView) headView
                .findViewById(R.id.dfhome_novel_iv10);

        listView.addHeaderView(headView);
        // Starts empty. onTopicNext later replaces this list with the presenter's list.
        contentAdaList = new ArrayList<Object>();
        listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, sexType);

        listView.setAdapter(listAda);
    }

    /**
     * Clears both cursors and the cache flag, then refetches everything. Both onRefresh and
     * loadMore are synchronized on the fragment, so they do not interleave.
     */
    @Override
    public synchronized void onRefresh() {
        listView.setLoadmoreable(false);
        last = "";
        lastRequest = "-999999990";
        isUseCache = false;
        getDataFromNet();
    }

    @Override
    public synchronized void loadMore() {
        // Load-more requests are ignored while the list has load-more switched off, for example
        // after the end footer was shown.
        if (listView.isLoadmoreable()) {
            isShowGuessLove = false;
            // When offline, this closes the footer spinner and keeps load-more on, so a later
            // scroll can retry.
            if (!CommonUtils.isNetWorkConnected(getActivity())) {
                listView.loadMoreComplete();
                listView.setLoadmoreable(true);
                return;
            }
            // For example, after the first page sets last to "X" while lastRequest still holds its
            // reset value, this call fetches "X" and records it. A second call before the response
            // arrives finds them equal and does nothing.
            if (!lastRequest.equals(last)) {
                ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
                getPersonalLike(last);
                lastRequest = last;
            }
        }
    }

    /**
     * Appends a feed batch to the shared content list. When the list is null the beans are
     * dropped, and the caller still refreshes the adapter.
     */
    private synchronized void addNewBean(List<DFHomeNovelBeans> newList) {
        for (int i = 0; i < newList.size(); i++) {
            DFHomeNovelBeans bean = newList.get(i);
            // Marks the first bean of the first batch as carrying the section heading, with no
            // "more" link.
            if (i == 0 && isShowGuessLove) {
                bean.hasTitleA = true;
                bean.upTitleNameA = "猜你喜欢";
                bean.isMoreUrlA = false;
            }
            if (this.contentAdaList != null) {
                this.contentAdaList.add(bean);
            }
        }
    }

    /**
     * Hides all ten tiles and the bottom row so that tiles from a longer earlier list do not stay
     * visible after a shorter one arrives.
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
     * The latest category list. Click handlers look items up in it by position when clicked, so
     * they always read the current list.
     */
    private List<DFHomeCategoryBean> categoryList;

    /**
     * An empty list hides the whole category block. Up to five items fill line1 to line5 in order,
     * and items beyond ten are ignored.
     */
    private void initsCategoryData(List<DFHomeCategoryBean> categoryList) {
        initsDefaultCategoryData();
        line_bg.setVisibility(View.VISIBLE);
        if (categoryList.size() == 0) {
            line_bg.setVisibility(View.GONE);
        } else if (categoryList.size() <= 5) {
            for (int i = 0; i < 5; i++) {
                if (i < categoryList.size()) {
                    RelativeLayout layout = null;
                    NetworkImageView image = null;
                    TextView title = null;
                    if (i == 0) {
                        layout = line1;
                        image = classifyImag[0];
                        title = classifyName[0];
                    } else if (1 == i) {
                        layout = line2;
                        image = classifyImag[1];
                        title = classifyName[1];
                    } else if (2 == i) {
                        layout = line3;
                        image = classifyImag[2];
                        title = classifyName[2];
                    } else if (3 == i) {
                        layout = line4;
                        image = classifyImag[3];
                        title = classifyName[3];
                    } else if (4 == i) {
                        layout = line5;
                        image = classifyImag[4];
                        title = classifyName[4];
                    }
                    if (image != null) {
                        image.setFullScreen(false);
                        layout.setVisibility(View.VISIBLE);
                        setCategoryClickListener(layout, categoryList.get(i).getType(), i);
                        image.setURL(categoryList.get(i)
                                .getImgurl());
                        title.setText(categoryList.get(i).getTitle());
                    }
                }
            }
        } else {
            layBottomLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < 10; i++) {
                if (i < categoryList.size()) {
                    RelativeLayout layout = null;
                    NetworkImageView image = null;
                    TextView title = null;

                    if (i == 0) {
                        layout = line1;
                        image = classifyImag[0];
                        title = classifyName[0];
                    } else if (2 == i) {
                        layout = line2;
                        image = classifyImag[1];
                        title = classifyName[1];
                    } else if (4 == i) {
                        layout = line3;
                        image = classifyImag[2];
                        title = classifyName[2];
                    } else if (6 == i) {
                        layout = line4;
                        image = classifyImag[3];
                        title = classifyName[3];
                    } else if (8 == i) {
                        layout = line5;
                        image = classifyImag[4];
                        title = classifyName[4];
                    } else if (1 == i) {
                        layout = line6;
                        image = classifyImag[5];
                        title = classifyName[5];
                    } else if (3 == i) {
                        layout = line7;
                        image = classifyImag[6];
                        title = classifyName[6];
                    } else if (5 == i) {
                        layout = line8;
                        image = classifyImag[7];
                        title = classifyName[7];
                    } else if (7 == i) {
                        layout = line9;
                        image = classifyImag[8];
                        title = classifyName[8];
                    } else if (9 == i) {
                        layout = line10;
                        image = classifyImag[9];
                        title = classifyName[9];
                    }
                    if (image != null) {
                        image.setFullScreen(false);
                        layout.setVisibility(View.VISIBLE);
                        setCategoryClickListener(layout, categoryList.get(i).getType(), i);
                        image.setURL(categoryList.get(i).getImgurl());
                        title.setText(categoryList.get(i).getTitle());
                    }
                }
            }
        }

    }

    /**
     * pos is the item's index in categoryList. The analytics suffix is pos + 1, so index 0 with
     * sexType "1" sends "MAIN_CAIHONG_1". sexType is read at click time, not at binding time.
     */
    private void setCategoryClickListener(View layout, final String type,int pos) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(sexType)) {
                    //彩虹  MAIN_CAIHONG_1
                    TMAnalysis.event(getActivity(), "MAIN_CAIHONG_" + (pos + 1));
                } else {
                    //言情  MAIN_YANQING_1
                    TMAnalysis.event(getActivity(), "MAIN_YANQING_" + (pos + 1));
                }
                goWithCategoryClick(type, pos);
            }
        });
    }

    /**
     * Logs the entrance, then routes on the numeric type. Integer.parseInt throws
     * NumberFormatException for a non-numeric type, and numeric types with no case only log.
     */
    private void goWithCategoryClick(String type, int position) {
        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("title", categoryList.get(position).getTitle());
        hashMap.put("type", type);

        // Builds the log name from prefix, "entrance" and title with no separator. For example,
        // sexType "1" and title "Hot" give "rainbow-entranceHot".
        StringBuilder eventName = new StringBuilder();
        if ("1".equals(sexType)) {
            eventName.append("rainbow-");
            TMAnalysis.event(getContext(), "RAINBOW_ENTRANCE", hashMap);
        } else {
            eventName.append("romance-");
            TMAnalysis.event(getContext(), "ROMANCE_ENTRANCE", hashMap);
        }

        eventName.append("entrance");
        eventName.append(categoryList.get(position).getTitle());

        UserLogManager.addLog(eventName.toString());


        // Each case reads the clicked item's title or moreUrl from categoryList at this position.
        switch (Integer.parseInt(type)) {
            case 5:// 排行榜
                TMAnalysis.event(getActivity(),
                        "4_1_NOVEL_DM_Ranking");
                Intent rankingIntent = new Intent(getActivity(), NovelRankActivity.class);
                rankingIntent.putExtra("sex_type", sexType);
                getActivity().startActivity(rankingIntent);
                break;
            case 4: // 书单
                TMAnalysis.event(getActivity(),
                        "4_1_NOVEL_DM_booklist");
                Intent bookListIntent = new Intent();
                // The list URL gets "?" appended before it is passed on.
                bookListIntent.putExtra("URL",
                        categoryList.get(position).getMoreUrl() + "?");
                bookListIntent.putExtra("type", 1);

                bookListIntent.putExtra("title", categoryList.get(position)
                        .getTitle());
                // A help link is attached only when sexType is "1" or "3". Any other value leaves
                // it empty, and the isEmpty check then skips the extra.
                String help_url = "";
                if ("1".equals(sexType)) {
                    help_url = "http://api.novelapp.example/index.php/journal/detail?id=269";
                } else if ("3".equals(sexType)) {
                    help_url = "http://api.novelapp.example/index.php/journal/detail?id=270";
                }
                if (!TextUtils.isEmpty(help_url)) {
                    bookListIntent.putExtra("help_url", help_url);
                }
                bookListIntent.putExtra("RECYCLENEEDCHANGEDATA", false);

                new StartActivityUtils(getActivity(), bookListIntent).toNovelBookListActivity();
                break;
            case 2: // 书评
                TMAnalysis.event(getActivity(),
                        "4_1_NOVEL_DM_bookreview");
                SimpleWeexActivity.startActivity(getActivity(), categoryList.get(position)
                        .getMoreUrl());
                break;
            case 6: // 会员
                UserMemberActivity.Companion.startActivity(getActivity());
                break;
            case 3:
                ChoiceUtils.jumpToMoreNovel(getActivity(), categoryList.get(position)
                        .getTitle(), categoryList.get(position)
                        .getMoreUrl());
                break;
            case 7:
                BrowseActivity.startActivity(getActivity(), categoryList.get(position)
                        .getMoreUrl());
                break;
            case 1:
                TMAnalysis.event(getActivity(),
                        "4_1_NOVEL_DM_class");
                Intent dailyRecommendIntent = new Intent();
                dailyRecommendIntent.putExtra("RECYCLENEEDCHANGEDATA", true);
                // The URL gets "?" appended, and sexType is passed under its own key.
                dailyRecommendIntent.putExtra("URL", categoryList.get(position)
                        .getMoreUrl()
                        + "?");
                dailyRecommendIntent.putExtra("type", 6);

                dailyRecommendIntent.putExtra("title", categoryList
                        .get(position).getTitle());
                dailyRecommendIntent.putExtra("intent_key_sex_type", sexType);
                new StartActivityUtils(getActivity(), dailyRecommendIntent).toNovelSortActivity();
                break;
            case 17:
                Intent dfdianzanIntent = new Intent();
                dfdianzanIntent.putExtra("URL", categoryList
                        .get(position).getMoreUrl());
                new StartActivityUtils(getActivity(), dfdianzanIntent).toNovelMoreWeexActivity();
                break;
        }
    }

    /**
     * When the flow view and banner list exist, this builds a new adapter each time, sets the side
     * buffer to the banner count and a 5000 ms auto-scroll span, and links the indicator. Any
     * exception is caught and printed, so banner problems do not reach the callers.
     */
    private void initFlowData() {

        try {
            if (viewFlow != null && bannerList != null) {// 保证第一次加载时adapter为初始化的状态
                viewFlowAdapter = new HomeBannerImageAdapter(
                        bannerList, getActivity(), pageType);
                viewFlow.setAdapter(viewFlowAdapter);
                viewFlow.setmSideBuffer(bannerList.size()); // 实际图片张数

                viewFlow.setTimeSpan(5000);

                // The pager is optional. It must be supplied through setViewPager before banners
                // arrive in order to be linked.
                if (viewPager != null) {
                    viewFlow.setViewPage(viewPager);
                }
                flowIndicator.setViewFlow(viewFlow); // 加载小圆点
                viewFlow.setFlowIndicator(flowIndicator);

                // Auto-scroll starts only with two or more banners, so a single banner stays
                // still.
                if (bannerList.size() > 1)
                    viewFlow.startAutoFlowTimer();

            } else {
                viewFlowAdapter.setData(bannerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read only inside initFlowData, so it takes effect at the next banner update.
     */
    public void setViewPager(TTHomeViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttachActivity = true;
    }


    /**
     * Does nothing until attached. It expects the header views from onCreateView to exist and
     * reads the night flag from the application each time.
     */
    public void changeThemeWithColorful() {
        if (!isAttachActivity) {
            return;
        }
        //修改背景色
        boolean isDaynightModeNight = WeMediaApplication.getInstance().isDayNightMode_Night;
        if (isDaynightModeNight) {
            changeDarkViewBg();
        } else {
            changeDayViewBg();
        }
        //刷新适配器  更新里面的数据
        if (listAda != null) {
            listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, sexType);
            listView.setAdapter(listAda);
        }
        if (viewFlowAdapter != null) {
            initFlowData();
        }
        listView.changeBgView();
    }

    /**
     * Day colours. Any view restyled in changeDarkViewBg needs a matching reset here, or it keeps
     * night colours after switching back.
     */
    private void changeDayViewBg() {
        line_bg.setBackground(getResources().getDrawable(R.color.white));//分类
        for (int i = 0; i < classifyName.length; i++) {
            classifyName[i].setTextColor(getResources().getColor(R.color.text_color_2));//设置名字
            classifyImag[i].setBackgroundColor(getResources().getColor(R.color.transparent_background));//设置图片背景
            classifyImag[i].setAlpha(1.0F);
        }
        noticeImg.setAlpha(1.0f);
        llBroadcast.setBackgroundColor(getResources().getColor(R.color.white));//广播背景色
        llAutoLayout.setBackgroundResource(R.drawable.shape_roundrectangle);//公告背景色
    }

    /**
     * Night colours, with category images and the notice image dimmed to 0.8 alpha.
     */
    private void changeDarkViewBg() {
        line_bg.setBackgroundColor(getResources().getColor(R.color.fg_dark));//分类
        for (int i = 0; i < classifyName.length; i++) {
            classifyName[i].setTextColor(getResources().getColor(R.color.text_dark));//设置名字
            classifyImag[i].setBackgroundColor(getResources().getColor(R.color.fg_dark));//设置图片背景
            classifyImag[i].setAlpha(0.8F);
        }
        noticeImg.setAlpha(0.8f);
        llBroadcast.setBackgroundColor(getResources().getColor(R.color.fg_dark));//广播背景色
        llAutoLayout.setBackgroundResource(R.drawable.shape_roundrectangle_dark);//公告背景色
    }


    private void getPersonalLike(String lastId) {
        if (HomePageType.RAINBOW_FINISHED.equals(pageType) || HomePageType.COPYRIGHT.equals(pageType)) {
            if (listView != null) {
                listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
                listView.onRefreshComplete();
            }

        } else {
            ApiClient.getInstance()
                    .setUseCache(isUseCache)
                    .setSexType(sexType)
                    .getService()
                    .getNovelPersonalLike(sexType, lastId)
                    .compose(RxJavaHelper.<PersonalLikeGsonBean>observeOnMainThread(getActivity()))
                    .subscribe(new BaseSubscriber<PersonalLikeGsonBean>() {
                        @Override
                        public void onNext(PersonalLikeGsonBean personalLikeGsonBean) {
                            super.onNext(personalLikeGsonBean);
                            if (personalLikeGsonBean != null) {
                                updataPersonalLikeUi(personalLikeGsonBean.getData());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Resetting the request cursor lets the next loadMore retry the same
                            // last cursor. Load-more is switched back on for that retry.
                            lastRequest = "-999999990";
                            if (listView != null) {
                                listView.onRefreshComplete();
                                listView.loadMoreComplete();
                                listView.setLoadmoreable(true);
                            }
                        }
                    });
        }
    }

    /**
     * Appends the page and then decides whether paging continues. A null bean returns early
     * without closing the refresh spinner.
     */
    private void updataPersonalLikeUi(PersonalLikeBean personalLikeBean) {
        if (personalLikeBean == null) return;
        if (listView != null) {
            listView.onRefreshComplete();
        }
        List<DFHomeNovelBeans> data = personalLikeBean.getList();
        if (data != null && data.size() > 0) {
            addNewBean(data);
        } else {
            listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
            listView.setFull(true);
            listView.loadMoreComplete();
            listView.setLoadmoreable(false);
        }
        // A new non-empty cursor that differs from the current one advances last and re-enables
        // load-more. For example, last "a" with response "b" moves to "b", while response "a"
        // marks the list as finished. An empty cursor leaves last and the load-more state from the
        // page check unchanged.
        if (!TextUtils.isEmpty(personalLikeBean.getLast())) {
            String newLast = personalLikeBean.getLast();
            if (newLast != null && newLast.length() > 0
                    && !last.equals(newLast)) {
                listView.setLoadmoreable(true);
                last = newLast;
            } else {
                listView.getLoadCompleteImg().setImageResource(R.drawable.draw_recommand_bottom_img);
                listView.setFull(true);
                listView.loadMoreComplete();
                listView.setLoadmoreable(false);
            }
        }
        // Refreshes the adapter in every non-null case, including when nothing was appended.
        listAda.refrushList(contentAdaList);
    }


    /**
     * Backing list shared by the adapter. It holds the topic objects from the presenter plus the
     * appended feed beans, and onTopicNext replaces it wholesale, so previously appended beans are
     * dropped.
     */
    private List<Object> contentAdaList;

    /**
     * Shows cached data first for a quick display, then requests fresh data. Both results arrive
     * through the same on*Next callbacks, told apart by their cached flag.
     */
    @Override
    public void fetchData() {
        loadCache();
        getDataFromNet();
    }


    /**
     * A cached result refreshes the existing adapter. A network result gets a new adapter and then
     * starts the first feed page with an empty cursor, and a cached result never starts the feed.
     */
    @Override
    public void onTopicNext(List<Object> objs, boolean cached) {
        contentAdaList = objs;
        if (listAda != null && cached) {
            listAda.refrushList(contentAdaList);
        } else {
            listAda = new DfhomeNovelAdapter3(getActivity(), contentAdaList, sexType);
            listView.setAdapter(listAda);
        }
        if (!cached) {
            getPersonalLike("");
        }
    }

    /**
     * The feed still starts when topics fail, so the list is not left without content.
     */
    @Override
    public void onTopicError() {
        getPersonalLike("");
    }

    /**
     * A null list leaves the strip as it was. The strip is shown only when the list is non-empty
     * and its first message text is non-empty, and each shown list gets a new horizontal adapter
     * and restarts the ticker.
     */
    @Override
    public void onSpeakerNext(List<MarketNovelNoticeBean> objs, boolean cached) {
        if (objs != null) {
            listNotice = objs;
            if (listNotice == null || listNotice.size() <= 0) {
                llBroadcast.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(listNotice.get(0).getMsg())) {
                    llBroadcast.setVisibility(View.VISIBLE);
                    AutoPollAdapter autoPollAdapter = new AutoPollAdapter(getActivity(), objs, pageType);
                    autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    autoPollRecyclerView.setAdapter(autoPollAdapter);
                    autoPollRecyclerView.start();
                } else {
                    llBroadcast.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null banner lists are ignored, so earlier banners stay on screen.
     */
    @Override
    public void onBannerNext(List<DFHomeBannerBean> objs, boolean cached) {
        if (objs != null) {
            this.bannerList = objs;
            initFlowData();
        }
    }

    private List<DFHomeBannerBean> bannerList;

    /**
     * The list is stored before layout so that tile click handlers index into the same list they
     * were bound from.
     */
    @Override
    public void onCategoryNext(List<DFHomeCategoryBean> objs, boolean cached) {
        if (objs != null) {
            this.categoryList = objs;
            initsCategoryData(categoryList);
        }
    }
}
