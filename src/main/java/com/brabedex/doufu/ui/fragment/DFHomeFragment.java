/*
 * Hosts a tabbed set of list pages under a title bar whose background fades in as the visible
 * page's list scrolls. setYouthModel picks the page set from a stored youth-mode password: a
 * single choice page when the password is non-empty, otherwise four pages, and each page reports
 * its scroll offset back through setTitleBar. The selected index, currentPage, decides which child
 * gets startSpeaker, scrollToTop and title-bar updates; it is saved on pause and restored when the
 * view is next created. Sticky bus events can switch pages or re-run the youth-mode setup, and a
 * separate floating buoy view fades while a list is dragged.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrara.douhua.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ConfigBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusHomePageSwitch;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.IListScollerState;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.HomeSearchActivity;
import com.brabedex.doufu.ui.activity.YouthModelActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.CommonViewPagerAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.colorful.Colorful;
import com.brabedex.doufu.ui.view.tablayout.TabLayout;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DFHomeFragment extends DiaobaoBaseFragment implements HttpResponseListener, IListScollerState {
    /**
     * Inflated once and kept, so later onCreateView calls return the same tree without re-running
     * the setup or registering on the event bus again.
     */
    private View rootView;
    /**
     * 顶部图层
     */
    private View layTitleBar;
    /**
     * 顶部背景图层
     */
    private View layTitleBarBg;
    private TabLayout tlTop;
    private LinearLayout llSearch;
    private TTHomeViewPager vpContent;
    private ImageView ivSearch;
    private RelativeLayout rlBuoy;
    private ImageView ivBuoy, ivBuoyClose;
    /**
     * True while the title bar is in its transparent, white-text state (offset under 300).
     * setTitleBar recolours only when this flips, so repeated scroll events on the same side of
     * the threshold do not reset the colours each time.
     */
    private boolean isTop;
    private int rainbowY, rainbowFinishedY, romanceY, jingxuanY, comicY, copyrightY;
    private DFChoiceFragment choiceFragment;
    private DFBLNovelFragment dfNovelFragment, dfNovelFinishedFragment, dfNovelCopyrightFragment, dfNovelFragment2;
    private CartoonRecommendFragment cartoonRecommendFragment;
    private List<Fragment> mSweepListViews;
    private Colorful mColorful;
    /**
     * Index of the selected pager page. onPageSelected keeps it in step, onPause persists it, and
     * it chooses the target in scrollToTop and startSpeaker.
     */
    private int currentPage = 0;
    /**
     * Night-mode flag in force when the view was built or last re-themed. changeModelBg compares
     * it with the global flag and skips the work when nothing changed.
     */
    private boolean isNightBg = false;
    /**
     * Preference key for the page index that onPause saves and setCurrentFragment() reads back.
     */
    private static final String SP_KEY_STAY_PAGE = "SP_KEY_STAY_PAGE";
    /**
     * Preference key set to true on every page selection; once it is set, setCurrentFragment(int)
     * no longer moves the pager.
     */
    private static final String SP_KEY_HAS_CHANGE_PAGE = "HAS_CHANGE_PAGE";
    private View btnQuitYouthMode;
    /**
     * Set just before a programmatic page jump, so the next onPageSelected clears it and skips the
     * page-change analytics, user log and title-bar refresh for that jump.
     */
    private boolean isAnalysisLock = false;

    /**
     * Sticky subscription, so an event posted before this fragment registered is delivered during
     * registration in onCreateView. Only events carrying the matching tag move the pager.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHomePageSwitch(EventBusHomePageSwitch eventBusHomePageSwitch) {
        if (eventBusHomePageSwitch != null && "tag_home_page_switch".equals(eventBusHomePageSwitch.getTag())) {
            if (null != vpContent) {
                vpContent.setCurrentItem(eventBusHomePageSwitch.getIndex());
            }
        }
    }

    /**
     * Also sticky. A "youth_model" tag re-runs setYouthModel, which rebuilds the page list and
     * adapter from the currently stored password, so it serves both entering and leaving the mode.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openYouthModel(BaseEventBusBean eventBusBean) {
        if (eventBusBean != null && "youth_model".equals(eventBusBean.getTag())) {
            setYouthModel();
        }
    }

    /**
     * Builds the view only on the first call. setYouthModel must install the adapter before
     * setCurrentFragment jumps to the saved page. Bus registration comes last because sticky
     * events delivered during register may call setCurrentItem or setYouthModel, and those need
     * the views and adapter already in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            isNightBg = WeMediaApplication.getInstance().isDayNightMode_Night;
            rootView = inflater.inflate(R.layout.fragment_dfhome, null);
            ivSearch = (ImageView) rootView.findViewById(R.id.ivSearch);
            btnQuitYouthMode = rootView.findViewById(R.id.btnQuitYouthMode);
            btnQuitYouthMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YouthModelActivity.Companion.startActivity(getActivity());
                }
            });
            layTitleBar = rootView.findViewById(R.id.layTitleBar);
            layTitleBarBg = rootView.findViewById(R.id.layTitleBarBg);
            // On API 19 and later, the title bar and its background layer are both made taller by
            // the status-bar height and padded by the same amount. The 44dp bar content then sits
            // below the status bar while the background extends under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getActivity(), 44) + ScreenUtil.getStatusHeight(getActivity()));
                layTitleBar.setLayoutParams(layoutParams);
                layTitleBarBg.setLayoutParams(layoutParams);
                layTitleBar.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
                layTitleBarBg.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
            }
            rlBuoy = (RelativeLayout) rootView.findViewById(R.id.rlBuoy);
            ivBuoy = (ImageView) rootView.findViewById(R.id.ivBuoy);
            ivBuoyClose = (ImageView) rootView.findViewById(R.id.ivBuoyClose);
            tlTop = (TabLayout) rootView.findViewById(R.id.tlTop);
            tlTop.setTabMode(0);
            vpContent = (TTHomeViewPager) rootView.findViewById(R.id.vp_home_content);
            // A limit of six pages on each side keeps every page of the four-page set attached
            // while swiping, so each list keeps its scroll position.
            vpContent.setOffscreenPageLimit(6);
            llSearch = (LinearLayout) rootView.findViewById(R.id.llSearch);
            llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TMAnalysis.event(v.getContext(), "home2-search");
                    UserLogManager.addLog("search");
                    Intent it = new Intent();
                    it.setClass(getActivity(), HomeSearchActivity.class);
                    startActivity(it);
                }
            });
            setYouthModel();
            setCurrentFragment();
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupColorful();
    }

    /**
     * Youth mode is on when the stored "youth_model_pwd" preference is non-empty. In that case
     * isTop is forced true and setTitleBar gets 400 with index equal to currentPage, so the call
     * always applies: 400 is not under 300, the alpha becomes 1, and because isTop was true the
     * tabs and search icon switch to the grey colours and isTop ends false, giving an opaque bar.
     * Otherwise the normal pages are built and the bar is set from jingxuanY, whatever page is
     * current.
     */
    private void setYouthModel() {
        String pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
        if (pwd != null && pwd.length() > 0) {
            isTop = true;
            btnQuitYouthMode.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            initYouthModeFragments();
            setTitleBar(400, currentPage);
        } else {
            btnQuitYouthMode.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            initsFragments();
            setTitleBar(jingxuanY, currentPage);
        }
    }

    /**
     * Restores the page saved by onPause, defaulting to 0. The lock is set first so the selection
     * this jump triggers is not reported as a user change.
     */
    private void setCurrentFragment() {
        currentPage = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SP_KEY_STAY_PAGE, WeMediaApplication.applicationContext, 0);
        isAnalysisLock = true;
        vpContent.setCurrentItem(currentPage, false);
    }

    /**
     * Moves to the given page only while no selection has ever been recorded. onPageSelected sets
     * the flag on every selection, programmatic ones included, and the flag lives in preferences,
     * so this default works at most until the first selection and stays off across launches.
     */
    public void setCurrentFragment(int page) {
        boolean has = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_KEY_HAS_CHANGE_PAGE, WeMediaApplication.applicationContext, false);
        if (!has) {
            currentPage = page;
            isAnalysisLock = true;
            vpContent.setCurrentItem(currentPage, false);
        }
    }

    /**
     * Scrolls the selected page's list to the top. Each case is null-checked because the field for
     * a page may be unset, and an index outside 0..5 does nothing.
     */
    public void scrollToTop() {
        switch (currentPage) {
            case 0:
                if (choiceFragment != null) {
                    choiceFragment.scrollToTop();
                }
                break;

            case 5:
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.scrollToTop();
                }
                break;

            case 1:
                if (dfNovelFragment != null) {
                    dfNovelFragment.scrollToTop();
                }
                break;

            case 2:
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.scrollToTop();
                }
                break;

            case 3:
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.scrollToTop();
                }
                break;
            case 4:
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.scrollToTop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts reading only on the fragment for currentPage and stops it on every other one, so at
     * most one page reads at a time. An index outside 0..5 leaves all of them untouched. Called on
     * each page selection and from onResume.
     */
    public void startSpeaker() {
        switch (currentPage) {
            case 0:
                if (choiceFragment != null) {
                    choiceFragment.startSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.stopSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.stopSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.stopSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.stopSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.stopSpeaker();
                }
                break;
            case 1:
                if (choiceFragment != null) {
                    choiceFragment.stopSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.startSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.stopSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.stopSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.stopSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.stopSpeaker();
                }
                break;
            case 2:
                if (choiceFragment != null) {
                    choiceFragment.stopSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.stopSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.startSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.stopSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.stopSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.stopSpeaker();
                }
                break;
            case 3:
                if (choiceFragment != null) {
                    choiceFragment.stopSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.stopSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.stopSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.startSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.stopSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.stopSpeaker();
                }
                break;
            case 4:
                if (choiceFragment != null) {
                    choiceFragment.stopSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.stopSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.stopSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.stopSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.stopSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.startSpeaker();
                }
                break;
            case 5:
                if (choiceFragment != null) {
                    choiceFragment.stopSpeaker();
                }
                if (dfNovelFragment != null) {
                    dfNovelFragment.stopSpeaker();
                }
                if (dfNovelFinishedFragment != null) {
                    dfNovelFinishedFragment.stopSpeaker();
                }
                if (dfNovelFragment2 != null) {
                    dfNovelFragment2.stopSpeaker();
                }
                if (cartoonRecommendFragment != null) {
                    cartoonRecommendFragment.startSpeaker();
                }
                if (dfNovelCopyrightFragment != null) {
                    dfNovelCopyrightFragment.stopSpeaker();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops every page whatever the selection; onStop uses it so nothing keeps reading once the
     * fragment is no longer visible.
     */
    public void stopSpeaker() {
        if (choiceFragment != null) {
            choiceFragment.stopSpeaker();
        }
        if (dfNovelFragment != null) {
            dfNovelFragment.stopSpeaker();
        }
        if (dfNovelFinishedFragment != null) {
            dfNovelFinishedFragment.stopSpeaker();
        }
        if (dfNovelFragment2 != null) {
            dfNovelFragment2.stopSpeaker();
        }
        if (cartoonRecommendFragment != null) {
            cartoonRecommendFragment.stopSpeaker();
        }
        if (dfNovelCopyrightFragment != null) {
            dfNovelCopyrightFragment.stopSpeaker();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here lets the index survive a restart; setCurrentFragment() restores it on the
        // next view creation.
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SP_KEY_STAY_PAGE, currentPage, WeMediaApplication.applicationContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in onCreateView. Registration happens with the view, but
        // unregistering waits until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the floating buoy when the config marks it visible, and hides it when the buoy is null
     * or not visible. If the buoy is already showing, the method returns at once, so a newer
     * buoy's image, size and link are not applied until it has been hidden.
     */
    public void setBuoy(final ConfigBean.Buoy buoy) {
        if (buoy != null && buoy.isVisible()) {
            if (rlBuoy.getVisibility() == View.VISIBLE) {
                return;
            }
            rlBuoy.setVisibility(View.VISIBLE);
            // The close button appears only when the config asks for it, and its image loads only
            // for a non-empty URL. Tapping it hides the whole buoy; a later setBuoy call with a
            // visible buoy shows it again.
            if (buoy.isShow_close_image()) {
                ivBuoyClose.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(buoy.getClose_image())) {
                    GlideUtil.displayImage(ivBuoyClose, buoy.getClose_image(), buoy.getClose_image_width(), buoy.getClose_image_height());
                }
                ivBuoyClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rlBuoy.setVisibility(View.GONE);
                    }
                });
            } else {
                ivBuoyClose.setVisibility(View.GONE);
            }
            // A tap does nothing when the URL is empty. Object type 64 opens the URL in
            // SimpleWeexActivity; any other type opens BrowseActivity with the URL under the "URL"
            // extra.
            ivBuoy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(buoy.getUrl())) {
                        if (buoy.getObject_type() == 64) {
                            SimpleWeexActivity.startActivity(getActivity(), buoy.getUrl());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BrowseActivity.class);
                            intent.putExtra("URL", buoy.getUrl());
                            startActivity(intent);
                        }
                    }
                }
            });
            if (!TextUtils.isEmpty(buoy.getImage())) {
                GlideUtil.displayImage(ivBuoy, buoy.getImage(), buoy.getImage_width(), buoy.getImage_height());
            }
        } else {
            rlBuoy.setVisibility(View.GONE);
        }
    }

    /**
     * Applies an offset only when it comes from the selected page (index equals currentPage), so
     * pages scrolling in the background leave the bar alone. Below 300 the background alpha is
     * y/300, e.g. y = 150 gives 0.5, and the tabs and search icon turn white. From 300 up the
     * background is opaque and they take the day or night grey. Colours change only when isTop
     * flips.
     */
    private void setTitleBar(int y, int index) {
        if (currentPage == index) {
            if (y < 300) {
                layTitleBarBg.setAlpha(1 / 300f * y);
                // Both branches set the same white colours, so day or night mode makes no
                // difference in the transparent state.
                if (!isTop) {
                    if (!WeMediaApplication.getInstance().isDayNightMode_Night) {
                        tlTop.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
                        tlTop.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
                        ivSearch.setImageResource(R.drawable.icon_search_white);
                    } else {
                        tlTop.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
                        tlTop.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
                        ivSearch.setImageResource(R.drawable.icon_search_white);
                    }
                }
                isTop = true;
            } else {
                layTitleBarBg.setAlpha(1f);
                if (isTop) {
                    // Night mode uses the darker grey text and icon on the opaque bar; day mode
                    // uses text_color_1 and the plain grey icon.
                    if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                        tlTop.setTabTextColors(getResources().getColor(R.color.text_color_9), getResources().getColor(R.color.text_color_9));
                        tlTop.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_color_9));
                        ivSearch.setImageResource(R.drawable.icon_search_gray_dark);
                    } else {
                        tlTop.setTabTextColors(getResources().getColor(R.color.text_color_1), getResources().getColor(R.color.text_color_1));
                        tlTop.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_color_1));
                        ivSearch.setImageResource(R.drawable.icon_search_gray);
                    }
                }
                isTop = false;
            }

        }
    }

    /**
     * Builds the four normal pages in this order: 0 the choice list; 1 and 2 novel lists with sex
     * type "1" and page types RAINBOW and RAINBOW_FINISHED; 3 a novel list with sex type "3" and
     * no page type set here. The choice fragment is reused if it exists, but the novel fragments
     * are created anew on each call. Each page gets this fragment as its scroll-state listener,
     * which drives the buoy fade, and an offset listener that records its Y and updates the title
     * bar.
     */
    private void initsFragments() {
        mSweepListViews = new ArrayList<Fragment>();

        if (choiceFragment == null) {
            choiceFragment = new DFChoiceFragment();
            choiceFragment.setiListScollerState(this);
            // The choice page always records jingxuanY, but it moves the title bar only when the
            // youth-mode password is empty, which keeps the youth-mode bar opaque.
            choiceFragment.setOnScrollYListener(new PullToRefreshListView.OnScrollYListener() {
                @Override
                public void onScrollY(int y) {
                    jingxuanY = y;
                    String pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
                    if (pwd == null || pwd.length() <= 0) {
                        setTitleBar(y, 0);
                    }
                }
            });
        }
        choiceFragment.setViewPager(vpContent);
        mSweepListViews.add(choiceFragment);

        dfNovelFragment = new DFBLNovelFragment();
        dfNovelFragment.setiListScollerState(this);
        dfNovelFragment.setOnScrollYListener(new PullToRefreshListView.OnScrollYListener() {
            @Override
            public void onScrollY(int y) {
                rainbowY = y;
                setTitleBar(y, 1);
            }
        });
        dfNovelFragment.setSexType("1");
        dfNovelFragment.setPageType(HomePageType.RAINBOW);
        dfNovelFragment.setViewPager(vpContent);
        mSweepListViews.add(dfNovelFragment);



        dfNovelFinishedFragment = new DFBLNovelFragment();
        dfNovelFinishedFragment.setiListScollerState(this);
        dfNovelFinishedFragment.setOnScrollYListener(new PullToRefreshListView.OnScrollYListener() {
            @Override
            public void onScrollY(int y) {
                rainbowFinishedY = y;
                setTitleBar(y, 2);
            }
        });
        dfNovelFinishedFragment.setSexType("1");
        dfNovelFinishedFragment.setPageType(HomePageType.RAINBOW_FINISHED);
        dfNovelFinishedFragment.setViewPager(vpContent);
        mSweepListViews.add(dfNovelFinishedFragment);


        dfNovelFragment2 = new DFBLNovelFragment();
        dfNovelFragment2.setOnScrollYListener(new PullToRefreshListView.OnScrollYListener() {
            @Override
            public void onScrollY(int y) {
                romanceY = y;
                setTitleBar(y, 3);
            }
        });
        dfNovelFragment2.setiListScollerState(this);
        dfNovelFragment2.setSexType("3");
        dfNovelFragment2.setViewPager(vpContent);
        mSweepListViews.add(dfNovelFragment2);

        // Each call creates a new adapter from the list just built and binds the tabs again, so
        // entering or leaving youth mode swaps the whole page set.
        CommonViewPagerAdapter adapterh = new CommonViewPagerAdapter(getFragmentManager(), mSweepListViews);
        vpContent.setAdapter(adapterh);
        vpContent.setOffscreenPageLimit(6);
        tlTop.setupWithViewPager(vpContent);

        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Written on every selection, including the jump made by setCurrentFragment, which
                // turns setCurrentFragment(int) off from then on.
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SP_KEY_HAS_CHANGE_PAGE, true, WeMediaApplication.applicationContext);
                currentPage = position;
                HashMap<String, String> page = new HashMap<>();
                page.put("index", String.valueOf(position));
                // HOME_PAGE_VISIT is sent for every selection. HOME_PAGE_CHANGE and the per-tab
                // events below are sent only when no lock is set.
                TMAnalysis.event(DFHomeFragment.this.getActivity(), "HOME_PAGE_VISIT", page);
                startSpeaker();
                // Consumes the lock set for a programmatic jump: that one selection skips the
                // change events, the user log and the title-bar refresh, and the next selection is
                // handled normally.
                if (isAnalysisLock) {
                    isAnalysisLock = false;
                } else {
                    TMAnalysis.event(DFHomeFragment.this.getActivity(), "HOME_PAGE_CHANGE", page);
                    // Restores the title bar from the cached offset of the page now shown. For
                    // example, returning to page 1 after it was scrolled to 500 gives an opaque
                    // bar at once.
                    if (position == 0) {
                        setTitleBar(jingxuanY, position);
                        UserLogManager.addLog("choice");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_JINGXUAN");
                    } else if (position == 3) {
                        setTitleBar(romanceY, position);
                        UserLogManager.addLog("romance");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_YANQIN");
                    } else if (position == 1) {
                        setTitleBar(rainbowY, position);
                        UserLogManager.addLog("rainbow");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_CAIHONG");
                    } else if (position == 5) {
                        setTitleBar(comicY, position);
                        UserLogManager.addLog("comic");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_CARTOON");
                    } else if (position == 2) {
                        setTitleBar(rainbowFinishedY, position);
                        UserLogManager.addLog("rainbow_finished");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_CAIHONG_FINISHED");
                    } else if (position == 4) {
                        setTitleBar(copyrightY, position);
                        UserLogManager.addLog("copy_right");
                        TMAnalysis.event(getActivity(), "HOME_TOP_BAR_COPYRIGHT");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Youth mode shows only the choice page, under the single tab title passed to the adapter. An
     * existing choice fragment is reused, so its earlier offset listener, which checks the
     * password on every event, keeps working.
     */
    private void initYouthModeFragments() {
        mSweepListViews = new ArrayList<Fragment>();

        if (choiceFragment == null) {
            choiceFragment = new DFChoiceFragment();
            choiceFragment.setiListScollerState(this);
            choiceFragment.setOnScrollYListener(y -> {
                jingxuanY = y;
                String pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", getActivity(), "");
                if (pwd == null || pwd.length() <= 0) {
                    setTitleBar(y, 0);
                }
            });
        }
        choiceFragment.setViewPager(vpContent);
        mSweepListViews.add(choiceFragment);

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getFragmentManager(), mSweepListViews, new String[]{"精选"});
        vpContent.setAdapter(adapter);
        vpContent.setOffscreenPageLimit(6);
        tlTop.setupWithViewPager(vpContent);
    }

    /**
     * Resumes reading on the selected page, pairing with stopSpeaker in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        startSpeaker();
        // isShouldUpdate is a one-shot flag on the application. It is cleared before
        // dfNovelFragment is told to refresh, so each time the flag is set only one refresh is
        // requested.
        if(((WeMediaApplication) WeMediaApplication.applicationContext).isShouldUpdate){
            ((WeMediaApplication) WeMediaApplication.applicationContext).isShouldUpdate=false;
            if (dfNovelFragment != null) {
                dfNovelFragment.updateNow();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSpeaker();
    }

    /**
     * Required by HttpResponseListener; this fragment does nothing with responses.
     */
    @Override
    public void handleResponse(int requestCode, HttpResponseObject oResult) {

    }

    /**
     * Needs setupColorful to have run first, since mColorful is only created in onActivityCreated.
     */
    public void changeThemeWithColorful() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            mColorful.setTheme(R.style.theme_dark);
        } else {
            mColorful.setTheme(R.style.theme_day);
        }
    }

    /**
     * Binds the backgrounds of the root layout and the title-bar background to theme attributes,
     * so setTheme can later recolour both at once.
     */
    private void setupColorful() {
        mColorful = new Colorful.Builder(getActivity())
                .backgroundColor(R.id.dfhome_rootLayout, R.attr.main_bg)
                .backgroundColor(R.id.layTitleBarBg, R.attr.foreground_bg).create();
    }

    /**
     * Acts only when the global night flag differs from isNightBg, and then flips isNightBg. The
     * selected page is re-themed at once; the others are queued in fragments and re-themed 100 ms
     * later through a Handler on the calling thread's looper, so the visible page changes first.
     */
    public void changeModelBg() {
        if (isNightBg == WeMediaApplication.getInstance().isDayNightMode_Night) {
            return;
        }
        isNightBg = !isNightBg;
        fragments.clear();
        for (int i = 0; i < mSweepListViews.size(); i++) {
            if (i == currentPage) {
                changeFragmenThemeWithColorful(mSweepListViews.get(i));
            } else {
                fragments.add(mSweepListViews.get(i));
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < fragments.size(); i++) {
                    changeFragmenThemeWithColorful(fragments.get(i));
                }
            }
        }, 100);

    }

    /**
     * Pages waiting for the delayed re-theme. changeModelBg clears and refills it on each
     * effective call, so a second call within 100 ms changes what the pending runnable iterates
     * over.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Dispatches by concrete type; a null entry or a fragment of any other type is ignored.
     */
    private void changeFragmenThemeWithColorful(Fragment fragment) {
        if (null==fragment){
            return;
        }
        if (fragment instanceof DFBLNovelFragment) {
            ((DFBLNovelFragment) fragment).changeThemeWithColorful();
        } else if (fragment instanceof DFGAYFragment) {
            ((DFGAYFragment) fragment).changeThemeWithColorful();
        } else if (fragment instanceof CartoonRecommendFragment) {
            ((CartoonRecommendFragment) fragment).changeThemeWithColorful();
        } else if (fragment instanceof DFChoiceFragment) {
            ((DFChoiceFragment) fragment).changeThemeWithColorful();
        }
    }

    /**
     * Last alpha target given to the buoy; each fade animation starts from this value.
     */
    private float currBuoyAlpha = 1f;

    /**
     * Pages call this with their list scroll state. Idle restores the buoy to full opacity,
     * dragging fades it to 0.3, and settling keeps the current value.
     */
    @Override
    public void scrollState(int scrollState) {
        switch (scrollState) {
            // idle
            case 0:
                setAlpha(rlBuoy, 1f);
                break;
            // dragging
            case 1:
                setAlpha(rlBuoy, 0.3f);
                break;
            // settling
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * The animation starts from currBuoyAlpha, not from the alpha just set, so the direct setAlpha
     * is overridden once the animator starts. For example, going from idle to dragging animates 1
     * to 0.3 over 200 ms. If the same state repeats, start and end are equal and nothing visibly
     * changes.
     */
    private void setAlpha(View view, float currAlpha) {
        if (view != null) {
            view.setAlpha(currAlpha);
            ObjectAnimator mAlphaAnim = ObjectAnimator.ofFloat(view, "alpha", currBuoyAlpha, currAlpha);
            mAlphaAnim.setDuration(200);
            mAlphaAnim.start();
            currBuoyAlpha = currAlpha;
        }
    }
}
