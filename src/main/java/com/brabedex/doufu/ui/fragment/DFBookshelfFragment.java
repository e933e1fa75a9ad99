/*
 * Builds the bookshelf screen: a Gallery of promoted items followed by reading history, a
 * scrolling market-notice strip, a subscription-count badge, login-gated entry rows, a sign-in
 * button and an optional new-user gift panel. On first view creation the layout is inflated once,
 * views are bound, cached count and notices are shown, and then three HomeMainServices requests
 * are started. Their results return through handleResponse, keyed by request id, and are written
 * back to cache files on background threads. Reading history arrives separately through
 * ReadHistoryUtil callbacks. Both lists feed one shared adapter, and whether either list has
 * entries decides between the gallery and the empty-history placeholder.
 */
package com.brabedex.doufu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CollectUnReadBean;
import com.brabedex.doufu.bean.MarketNoticeBean;
import com.brabedex.doufu.bean.choice.NewUserGiftModel;
import com.brabedex.doufu.bean.shelf.BookShelfBean;
import com.brabedex.doufu.bean.shelf.BookShelfPopularize;
import com.brabedex.doufu.bean.shelf.BookShelfPopularizeList;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.event.EventBusPersonRecommend;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.CartoonScanNewActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.BookshelfGalleryAdapter;
import com.brabedex.doufu.ui.view.AutoScrollView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicNewUserView;
import com.brabedex.doufu.ui.view.colorful.Colorful;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Acts as its own click listener, HTTP response listener and gallery item listener, so every row
 * click, network result and gallery tap is dispatched by the switch or branch logic inside this
 * class.
 */
public class DFBookshelfFragment extends DiaobaoBaseFragment
        implements View.OnClickListener, HttpResponseListener, AdapterView.OnItemClickListener {
    private ScrollView mScrollView;
    private View layStatusHeight;
    private RelativeLayout rl_keep;
    private RelativeLayout rl_history;
    private RelativeLayout rlBookList;
    private RelativeLayout rlBuyBook;
    private RelativeLayout rl_offline;
    private RelativeLayout rl_rss;
    private TextView tv_rss;//订阅人数
    private Colorful mColorful;
    private RefreshLayout refreshLayout;
    private LinearLayout rl_topHistoy;/*显示顶部的历史阅读部分*/
    private RelativeLayout rlHistoryView;/*显示完整的阅读历史*/
    private Gallery gallery;
    /**
     * Shared by reference with the adapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the current promotions. Gallery positions below its
     * size are promotions; higher positions are history.
     */
    private List<BookShelfPopularize> popularizeList = new ArrayList<>();
    private BookshelfGalleryAdapter adapter;
    private List<MarketNoticeBean> marketNoticeList;
    private LinearLayout dfbook_notice_layout;
    private AutoScrollView autoScrollView;
    private TextView tvLeftTag;
    /**
     * Holds exactly six icon views, filled in a fixed order in findViews. changeIconBg walks the
     * whole array, so every slot must be filled before the theme is applied.
     */
    private View[] iconImag = new View[6];
    private RelativeLayout layGift;

    private View laySign;
    private TextView tvSign;
    private ImageView ivSign;
    /**
     * Last sign-in state reported by getSignInfo; it stays false until a response with a true flag
     * arrives.
     */
    private boolean isSign = false;

    private TextView tvUnRead;

    /**
     * Replaced by reference each time history loads, so the adapter is told about the new list
     * through updateReadRecordList rather than through a shared instance.
     */
    private List<ReadRecord> readRecordList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBookShelf(BaseEventBusBean bean) {
        // Only events tagged "tag_book_shelf" trigger a reload; other BaseEventBusBean posts on
        // the bus are ignored here.
        if (bean != null && !TextUtils.isEmpty(bean.getTag())) {
            if (bean.getTag().equals("tag_book_shelf")) {
                //延迟1s获取书架信息
                Observable.timer(1, TimeUnit.SECONDS)
                        .compose(RxJavaHelper.<Long>observeOnMainThread(getActivity())).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        loadHistoryRecord();
                    }
                });
            }
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration and triggers a full reload of all three requests plus history.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reload(EventBusPersonRecommend eventBusPersonRecommend) {
        if (eventBusPersonRecommend != null && "tag_person_recommend".equals(eventBusPersonRecommend.getTag())) {
            getDataFromNet();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectCountUnRead(EventBusCollectUnRead bus) {
        if (bus != null && !TextUtils.isEmpty(bus.getTag())
                && bus.getTag().equals("tag_collect_unread")) {
            // The badge shows the server tip text; when the event asks to show but carries no
            // text, the badge falls back to "1".
            if (bus.isShow()) {
                tvUnRead.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bus.getShowText())) {
                    tvUnRead.setText(bus.getShowText());
                } else {
                    tvUnRead.setText("1");
                }
            } else {
                tvUnRead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cached root view. The layout is inflated, bound and loaded only the first time; later
     * onCreateView calls return the same view with its data intact.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every onCreateView and is paired with the unregister in
        // onDestroyView, so the subscriber methods only run while a view exists.
        EventBus.getDefault().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dfbookshelf, null);
            findViews(rootView);
            loadCacheDate();
            getDataFromNet();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The theme builder needs the activity and looks up views by id, so it is created here,
        // after the view tree and activity exist. changeThemeWithColorful relies on this having
        // run.
        setupColorful();
    }

    /**
     * Shows cached data before the network answers. A logged-in user gets the cached subscription
     * count, while a guest gets the badge hidden. Market notices are read from their cache in both
     * cases. A missing or unreadable cache file throws, is printed, and leaves the views as laid
     * out.
     */
    private void loadCacheDate() {
        if (AccountService.getInstance().isLogin()) {
            try {
                JSONObject cacheResult = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_bookshelf));
                BookShelfBean bookShelfBean = new BookShelfBean();
                // Defaults to "0" so a cache without a "count" key makes setData hide the badge
                // instead of showing an empty one.
                bookShelfBean.setCount("0");
                if (cacheResult.has("count")) {
                    bookShelfBean.setCount(cacheResult.getString("count"));
                }
                setData(bookShelfBean);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tv_rss.setVisibility(View.INVISIBLE);
        }
        try {
            JSONObject cacheResult = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_bookshelf_market));
            // The cache is read as an org.json object, turned back into text, and parsed by
            // fastjson into MarketNoticeBean items.
            marketNoticeList = JSONArray.parseArray(cacheResult.getJSONArray("list").toString(), MarketNoticeBean.class);

            autoScrollView.updateScroolNotices(tvLeftTag, marketNoticeList);

            // Unlike the network path, this decides visibility only by list size and does not look
            // at the first notice's message.
            if (marketNoticeList != null && marketNoticeList.size() > 0) {
                dfbook_notice_layout.setVisibility(View.VISIBLE);
            } else {
                dfbook_notice_layout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews(View view) {
        layStatusHeight = view.findViewById(R.id.layStatusHeight);
        layStatusHeight.setVisibility(View.VISIBLE);
        // Sizes the spacer to the status bar height so the content starts below the system bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusHeight(getActivity()));
        layStatusHeight.setLayoutParams(lp);

        tvUnRead = (TextView) view.findViewById(R.id.tvUnRead);
        autoScrollView = view.findViewById(R.id.auto_homebookself);
        tvLeftTag = view.findViewById(R.id.tv_home_type);
        rl_topHistoy = view.findViewById(R.id.rela_bookshelf_history);
        rl_keep = view.findViewById(R.id.rela_homebookshelf_keep);
        rl_keep.setOnClickListener(this);
        rl_history = view.findViewById(R.id.rela_homebookshelf_history);
        rl_history.setOnClickListener(this);
        rlBookList = view.findViewById(R.id.rlBookList);
        rlBookList.setOnClickListener(this);
        rlBuyBook = view.findViewById(R.id.rlBuyBook);
        rlBuyBook.setOnClickListener(this);
        rl_offline = view.findViewById(R.id.rela_homebookshelf_offline);
        rl_offline.setOnClickListener(this);
        rl_rss = view.findViewById(R.id.rela_homebookshelf_rss);
        rl_rss.setOnClickListener(this);
        tv_rss = (TextView) view.findViewById(R.id.tv_homebookshelf_rssnum);
        rlHistoryView = view.findViewById(R.id.rela_dfbookuu);

        gallery = (Gallery) view.findViewById(R.id.spine_homebookshelef);
        gallery.setUnselectedAlpha(1.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shifts the gallery left by five eighths of the screen width; the product is taken before
        // the integer division. For a 1080 px screen: 1080*5 = 5400, 5400/8 = 675, giving a margin
        // of -675. The same negative amount is used as right padding below.
        params.leftMargin = -(ScreenUtil.getScreenWidth(getActivity()) * (3 + 2) / 8);
        gallery.setLayoutParams(params);

        gallery.setPadding(0, 0, -(ScreenUtil.getScreenWidth(getActivity()) * (3 + 2) / 8), 0);

        dfbook_notice_layout = view.findViewById(R.id.dfbook_notice_layout);
        gallery.setOnItemClickListener(this);

        refreshLayout = (RefreshLayout) view.findViewById(com.welrara.douhua.R.id.mRefreshLayout);
        // Pull-to-refresh reruns every request. The spinner is stopped only in the promotion
        // branch of handleResponse.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout1) -> {
            getDataFromNet();
        });

        // getScreenInfo must run before setSomeWidgetSize, because that method reads scrrenWidth
        // and would compute a height from 0 otherwise.
        loadHistoryRecord();
        getScreenInfo();
        setSomeWidgetSize();
        ((WeMediaApplication) WeMediaApplication.applicationContext).isBookShelfReady = true;
        // 只收集需要的view实例
        int i = 0;
        // Fills the six icon slots in order. A seventh entry would overflow the array, and one
        // fewer would leave a null that changeIconBg dereferences.
        iconImag[i++] = view.findViewById(R.id.iv_homebookshelf_keep);
        iconImag[i++] = view.findViewById(R.id.iv_homebookshelf_history);
        iconImag[i++] = view.findViewById(R.id.ivBuyBook);
        iconImag[i++] = view.findViewById(R.id.iv_homebookshelf_offline);
        iconImag[i++] = view.findViewById(R.id.iv_homebookshelf_rss);

        iconImag[i++] = view.findViewById(R.id.ivBookList);

        layGift = (RelativeLayout) view.findViewById(com.welrara.douhua.R.id.layGift);
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);

        laySign = view.findViewById(R.id.laySign);
        ivSign = (ImageView) view.findViewById(com.welrara.douhua.R.id.ivSign);
        tvSign = (TextView) view.findViewById(R.id.tvSign);
        // Only the sign-in row is given a click listener here among the views bound after the
        // gallery; its case in onClick requires login.
        laySign.setOnClickListener(this);

    }

    /**
     * Sets the empty-history placeholder height from the screen width as width*0.576*0.6 plus
     * 40dp. For 1080 px at density 3: 1080*0.576 = 622.08, times 0.6 = 373.248, plus 120 px =
     * 493.248, truncated to 493. The history view's left margin ends up 0 whatever the record
     * count.
     */
    private void setSomeWidgetSize() {
        ViewGroup.LayoutParams ll_bookshelf_histroyParams = rl_topHistoy.getLayoutParams();
        double height = scrrenWidth * 0.576 * (3.0 / 5.0) + DensityUtil.dip2px(getActivity(), 40);
        ll_bookshelf_histroyParams.height = (int) height;
        ll_bookshelf_histroyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_topHistoy.setLayoutParams(ll_bookshelf_histroyParams);

        LinearLayout.LayoutParams user_layoutParams = (LinearLayout.LayoutParams) rlHistoryView.getLayoutParams();
        if (readRecordList != null && 1 == readRecordList.size()) {
            user_layoutParams.leftMargin = 0;
        } else {
            user_layoutParams.leftMargin = 0;
        }
        rlHistoryView.setLayoutParams(user_layoutParams);
    }

    /**
     * A non-null gift model replaces the panel content with a fresh view and adds 58dp of bottom
     * padding to the scroll view while the panel shows. A null model hides the panel and removes
     * the padding.
     */
    private void setNewUserGift(NewUserGiftModel model) {
        if (model != null) {
            ChoiceTopicNewUserView giftView = new ChoiceTopicNewUserView(getActivity(), model, R.layout.view_new_user_gift_2);
            layGift.removeAllViews();
            layGift.addView(giftView);
            layGift.setVisibility(View.VISIBLE);
            mScrollView.setPadding(0, 0, 0, ScreenUtil.dip2px(getActivity(), 58));
        } else {
            layGift.setVisibility(View.GONE);
            mScrollView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 加载历史阅读记录
     */
    public void loadHistoryRecord() {
        try {
            ReadHistoryUtil.getBookshelfData(getActivity(), new ReadHistoryUtil.OnGetDataResult() {
                @Override
                public void onNext(List<ReadRecord> mReadRecordList) {
                    readRecordList = mReadRecordList;
                    if (readRecordList != null && readRecordList.size() > 0 || popularizeList.size() > 0) {
                        gallery.setVisibility(View.VISIBLE);
                        if (adapter == null) {
                            adapter = new BookshelfGalleryAdapter(getActivity(), popularizeList, readRecordList);
                            gallery.setAdapter(adapter);
                        } else {
                            adapter.updateReadRecordList(readRecordList);
                        }
                        rl_topHistoy.setVisibility(View.INVISIBLE);
                    } else {
                        gallery.setVisibility(View.INVISIBLE);
                        rl_topHistoy.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        if (readRecordList != null && readRecordList.size() > 0 || popularizeList.size() > 0) {
                            rl_topHistoy.setVisibility(View.INVISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                        } else {
                            gallery.setVisibility(View.INVISIBLE);
                            rl_topHistoy.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sign-in status. A null response body, a missing "data" object with a non-null
     * check, or an absent "signatured" flag make the Boolean unboxing throw. That exception is
     * caught, which leaves isSign and the button unchanged.
     */
    private void getSignInfo() {
        TFHttpUtil.requestGet("https://api.bookapp.example/member/signature", null, new TFHttpResponse() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject data, TFHttpError error) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = data.getJSONObject("data");
                    if (jsonObject != null && jsonObject.getBoolean("signatured")) {
                        isSign = true;
                    } else {
                        isSign = false;
                    }
                    setSignView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signed-in state shows the signed label at 60% opacity; otherwise the sign-in label at full
     * opacity.
     */
    private void setSignView() {
        if (isSign) {
            tvSign.setText("已签");
            laySign.setAlpha(0.6f);
        } else {
            tvSign.setText("签到");
            laySign.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row follows the same pattern: when logged in, open its page and record an analytics
        // event; otherwise send the user to login and record nothing.
        switch (view.getId()) {
            case R.id.rela_homebookshelf_keep:/*我的收藏*/
                if (AccountService.getInstance().isLogin()) {
                    SimpleWeexActivity.startActivity(getContext(), "/vue/collect/MyCollectPage.js");
                    TMAnalysis.event(getActivity(), "3_7_bookshelf_Collection");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rlBookList:
                if (AccountService.getInstance().isLogin()) {
                    SimpleWeexActivity.startActivity(getActivity(), "vue/booklist/TFMyBookList.js");
                    TMAnalysis.event(getActivity(), "Bookshelf_BookList");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rela_homebookshelf_history:/*历史记录*/
                if (AccountService.getInstance().isLogin()) {
                    new StartActivityUtils(getActivity(), null).toHistoryActivity();
                    TMAnalysis.event(getActivity(), "3_7_bookshelf_Recentreading");

                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rlBuyBook:
                if (AccountService.getInstance().isLogin()) {
                    new StartActivityUtils(getActivity(), null).toMyBuyBookActivity();
                    TMAnalysis.event(getActivity(), "Bookshelf_Buy_List");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rela_homebookshelf_offline:/*离线缓存*/
                if (AccountService.getInstance().isLogin()) {
                    new StartActivityUtils(getActivity(), null).toOfflineActivity();
                    TMAnalysis.event(getActivity(), "3_7_bookshelf_Offline");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rela_homebookshelf_rss:/*追更订阅*/
                if (AccountService.getInstance().isLogin()) {
                    new StartActivityUtils(getActivity(), null).toRssActivity();
                    TMAnalysis.event(getActivity(), "3_7_bookshelf_Subscribe");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.laySign:
                if (AccountService.getInstance().isLogin()) {
                    TMAnalysis.event(getActivity(), "BOOKSHELF_SIGN");
                    BrowseActivity.startActivity(getContext(), "https://api.bookapp.example/signature");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts three independent requests whose results arrive in handleResponse by request id:
     * promotions, subscription count and market notices. It also reloads history, so a refresh
     * covers the whole screen.
     */
    private void getDataFromNet() {
        HomeMainServices.getInstance().getBookshelfPopularize(this); //漫画小说推荐

        HomeMainServices.getInstance().getHomeBookShelfBanner(this); //订阅数量
        HomeMainServices.getInstance().getHomeBookShelfMarket(this);//书架界面-》市场公告
        loadHistoryRecord();
    }


    /**
     * The badge is hidden for a null bean or a count that is null, empty or exactly "0"; any other
     * string is shown as is.
     */
    private void setData(BookShelfBean ary) {
        if (ary == null || ary.getCount() == null
                || ary.getCount().length() <= 0 || "0".equals(ary.getCount())) {
            tv_rss.setVisibility(View.INVISIBLE);
        } else {
            tv_rss.setVisibility(View.VISIBLE);
            tv_rss.setText(ary.getCount());
        }

    }

    /**
     * Screen width in pixels set by getScreenInfo; it stays 0 until that runs.
     */
    private int scrrenWidth = 0;

    @Override
    public void handleResponse(int requestId, final HttpResponseObject response) {
        switch (requestId) {
            // Status 0 is treated as success. The notice strip is shown only when the list is
            // non-empty and its first entry has a message; otherwise both the strip and its
            // container are hidden.
            case HomeMainServices.HANDLE_TYPE_HOMENOVELBOOKSELFMARKET:
                if (response.getStatus() == 0) {
                    try {
                        JSONObject cacheResult = (JSONObject) response.getData();
                        if (cacheResult.has("list")) {
                            marketNoticeList = JSONArray.parseArray(cacheResult.getJSONArray("list").toString(), MarketNoticeBean.class);
                            // The raw response is written to the notice cache on a separate thread
                            // so file I/O stays off the UI thread; loadCacheDate reads that file
                            // on the next first launch.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(CommmonImp.Home_bookshelf_market));
                                }
                            }).start();

                            if (marketNoticeList != null && marketNoticeList.size() > 0) {
                                if (TextUtils.isEmpty(marketNoticeList.get(0).getMsg())) {
                                    autoScrollView.setVisibility(View.GONE);
                                    dfbook_notice_layout.setVisibility(View.GONE);
                                } else {
                                    autoScrollView.updateScroolNotices(tvLeftTag, marketNoticeList);
                                    autoScrollView.setVisibility(View.VISIBLE);
                                    dfbook_notice_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                autoScrollView.setVisibility(View.GONE);
                                dfbook_notice_layout.setVisibility(View.GONE);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only parse failures in the notice branch show a loading-failure toast;
                        // failures in the other branches are just printed.
                        UIUtil.toastMessage(getActivity(), Constant.loadingFail);
                    }
                }
                break;
            case HomeMainServices.HANDLE_TYPE_HOMENOVELBOOKSELF:
                if (response.getStatus() == 0) {
                    // The raw count response is cached before parsing, so the cache holds whatever
                    // the server returned even if the "count" key is missing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtil.saveJsonDataToCache(response.getData().toString(), new File(CommmonImp.Home_bookshelf));
                        }
                    }).start();

                    BookShelfBean bookShelfBean = new BookShelfBean();
                    bookShelfBean.setCount("0");
                    try {
                        JSONObject cacheResult = (JSONObject) response.getData();
                        if (cacheResult.has("count")) {
                            bookShelfBean.setCount(cacheResult.getString("count"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setData(bookShelfBean);
                }
                break;
            case HomeMainServices.HANDLE_TYPE_BOOKSELF_POPULARIZE:// 运营推荐list
                if (response.getStatus() == 0) {
                    BookShelfPopularizeList bookShelfPopularizeList = null;
                    try {
                        // Parsed with fastjson. A null list keeps the old promotions, but the gift
                        // panel is still updated from the same object.
                        bookShelfPopularizeList = JSON.parseObject(((JSONObject) response.getData()).toString(), BookShelfPopularizeList.class);
                        if (null != bookShelfPopularizeList.getList()) {
                            // Clearing and refilling keeps the list instance the adapter holds, so
                            // notifyDataSetChanged below reflects the new items.
                            popularizeList.clear();
                            popularizeList.addAll(bookShelfPopularizeList.getList());
                        }
                        setNewUserGift(bookShelfPopularizeList.getNew_user_pack());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //个性化推荐
                    if (!DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("sp_personal_recommend", getContext(), true)) {
                        popularizeList.clear();
                    }
                    if (adapter == null) {
                        adapter = new BookshelfGalleryAdapter(getActivity(), popularizeList, readRecordList);
                        gallery.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (readRecordList != null && readRecordList.size() > 0 || popularizeList.size() > 0) {
                        gallery.setVisibility(View.VISIBLE);
                        rl_topHistoy.setVisibility(View.INVISIBLE);
                    } else {
                        gallery.setVisibility(View.INVISIBLE);
                        rl_topHistoy.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a failed request the adapter is still created or refreshed, so history
                    // entries appear even without promotions.
                    if (adapter == null) {
                        adapter = new BookshelfGalleryAdapter(getActivity(), popularizeList, readRecordList);
                        gallery.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs for both success and failure of the promotion request, which ends the
                // spinner started by pull-to-refresh; the other two requests do not affect it.
                refreshLayout.finishRefresh();
                break;
            default:
                break;
        }
    }

    private void getScreenInfo() {
        // Reads the default display's metrics to get the pixel width that setSomeWidgetSize scales
        // from.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        scrrenWidth = dm.widthPixels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the promotion count open promotions; later positions index history
        // shifted by that count. With 2 promotions, position 3 opens readRecordList.get(1).
        if (popularizeList.size() > 0 && position < popularizeList.size()) {
            TMAnalysis.event(getActivity(), "3_8_bookshelfSliding_AD");
            try {
                // A non-numeric type or id throws NumberFormatException, and the catch below then
                // opens the item's data as a URL in the browser activity.
                int object_type = Integer.parseInt(popularizeList.get(position).getObject_type());
                int toID = Integer.parseInt(popularizeList.get(position).getId());
                String url = popularizeList.get(position).getData();
                popularizeList.get(position).getTitle();
                Intent intent = new Intent();
                // Three specific type codes route to the novel detail page, the cartoon
                // description page and the personal note page. Any other code opens the browser
                // only when the data URL is non-empty.
                if (object_type == 18) {
                    UserLogManager.addLog("goNovelCover", String.valueOf(toID), "", "书架", "TFNovelDetail.js");
                    NovelDetailsActivity.Companion.startActivity(getActivity(), toID, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (object_type == 45) {
                    intent.putExtra("cartoon_id", String.valueOf(toID));
                    new StartActivityUtils(getActivity(), intent).toCartoonDesActivity(String.valueOf(toID));
                } else if (object_type == 41) {
                    PersonalNoteService.getInstance().enterPersonalNoteDesActivity(getActivity(), String.valueOf(toID), String.valueOf(object_type));
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        intent.setClass(getActivity(), BrowseActivity.class);
                        intent.putExtra("URL", popularizeList.get(position).getData());
                        intent.putExtra("title", popularizeList.get(position).getTitle());
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BrowseActivity.class);
                intent.putExtra("URL", popularizeList.get(position).getData());
                intent.putExtra("title", popularizeList.get(position).getTitle());
                startActivity(intent);
            }
        } else {
            // History taps are logged, then routed by record type and jump_type.
            if (readRecordList != null && readRecordList.get(position - popularizeList.size()) != null) {
                TMAnalysis.event(getActivity(), "3_7_bookshelf_Sliding");
                ReadRecord readRecord = readRecordList.get(position - popularizeList.size());
                // For type 45, jump_type 2 goes through CartoonServices.enterCartoonDes with the
                // novel id; any other jump_type opens CartoonScanNewActivity with that id as
                // cartoon_id.
                if (readRecord.getType() == 45) {
                    if (readRecord.getJump_type() == 2) {
                        CartoonServices.enterCartoonDes(getActivity(), readRecord.getNovel_id());
                    } else {
                        Intent cartoonIntent = new Intent(getActivity(), CartoonScanNewActivity.class);
                        cartoonIntent.putExtra("cartoon_id", readRecord.getNovel_id());
                        startActivity(cartoonIntent);
                    }
                } else {/*novel */
                    // For other types, jump_type 2 goes through StartActivityUtil.novelOnclick.
                    // Otherwise the section page opens with the section and novel ids and is_self
                    // set, started for result with request code 777.
                    if (readRecord.getJump_type() == 2) {
                        StartActivityUtil.novelOnclick(getActivity(), readRecord.getNovel_id());
                    } else {
                        Intent novelIntent = new Intent(getActivity(), NovelSectionDetailsActivity.class);
                        novelIntent.putExtra("article_id", readRecord.getSection_id());
                        novelIntent.putExtra("novel_id", readRecord.getNovel_id());
                        novelIntent.putExtra("is_self", true);
                        startActivityForResult(novelIntent, 777);
                    }
                }
            }
        }
    }

    /**
     * Switches between the dark and day theme styles and the matching notice-tag background, then
     * refreshes the icon backgrounds. mColorful is assigned in onActivityCreated, so this must not
     * be called before then.
     */
    public void changeThemeWithColorful() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {

            mColorful.setTheme(R.style.theme_dark);
            tvLeftTag.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle_dfbook_dark_2));

        } else {

            mColorful.setTheme(R.style.theme_day);
            tvLeftTag.setBackground(getResources().getDrawable(R.drawable.shape_roundrectangle_2));
        }
        changeIconBg();
    }

    /**
     * Maps view ids to theme attributes: background colours and drawables, text colours and arrow
     * images. A later setTheme call then recolours all of them at once.
     */
    private void setupColorful() {
        mColorful = new Colorful.Builder(getActivity())
                .backgroundDrawable(R.id.dfbook_shelf_rootLayout, R.attr.foreground_bg)
                .backgroundColor(R.id.dfbook_shelf_head_title_layout, R.attr.foreground_bg)
                .backgroundColor(R.id.dfbook_shelf_item_layout, R.attr.foreground_bg)
                .backgroundColor(R.id.iv_homebookshelf_keep_line, R.attr.home_line_corol)
                .backgroundColor(R.id.line_homebookshelf_book_list, R.attr.home_line_corol)
                .backgroundColor(R.id.line_homebookshelf_book_list_2, R.attr.home_line_corol)
                .backgroundColor(R.id.lineBuyBook, R.attr.home_line_corol)

                .backgroundColor(R.id.line_homebookshelf_offline, R.attr.home_line_corol)
                .backgroundColor(R.id.line_homebookshelf_history, R.attr.home_line_corol)
                .backgroundColor(R.id.line_homebookshelf_rssback, R.attr.home_line_corol)
                .backgroundDrawable(R.id.tv_homebookshelf_rssnum, R.attr.circle_gray_bg)
                .backgroundDrawable(R.id.tvUnRead, R.attr.cycle_red)



                .textColor(R.id.dfbook_shelf_title_tv, R.attr.top_title_text_color)
                .textColor(R.id.tv_homebookshelf_keep, R.attr.text_color_6)
                .textColor(R.id.tvBookList, R.attr.text_color_6)
                .textColor(R.id.tv_homebookshelf_history, R.attr.text_color_6)
                .textColor(R.id.tvBuyBook, R.attr.text_color_6)
                .textColor(R.id.tv_homebookshelf_offline, R.attr.text_color_6)
                .textColor(R.id.tv_homebookshelf_rss, R.attr.text_color_6)

                .textColor(R.id.tv_homebookshelf_rssnum, R.attr.text_color_34)
                .textColor(R.id.tvUnRead, R.attr.top_title_text_while_color)

                        //箭头
                .imagResourc(R.id.homebookshelf_keep_arrow, R.attr.personal_center_arrow)
                .imagResourc(R.id.ivBookListArrow, R.attr.personal_center_arrow)
                .imagResourc(R.id.homebookshelf_history_arrow, R.attr.personal_center_arrow)
                .imagResourc(R.id.ivBuyBookArrow, R.attr.personal_center_arrow)
                .imagResourc(R.id.homebookshelf_offline_arrow, R.attr.personal_center_arrow)
                .imagResourc(R.id.homebookshelf_rssback_arrow, R.attr.personal_center_arrow)

                .backgroundColor(R.id.dfbook_notice_layout, R.attr.shape_roundrectangle_dfbook_2)
                .backgroundColor(R.id.tv_home_type, R.attr.cycle_red)
                .create();
    }

    /**
     * Night mode dims each icon to 50% and gives it the dark foreground colour; day mode restores
     * full opacity and a transparent background.
     */
    private void changeIconBg() {
        for (int i = 0; i < iconImag.length; i++) {
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                iconImag[i].setAlpha(0.5f);
                iconImag[i].setBackgroundColor(getResources().getColor(R.color.fg_dark));
            } else {
                iconImag[i].setAlpha(1);
                iconImag[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both are refreshed on every resume, so the unread badge and sign-in button reflect
        // changes made on other screens.
        getCollectUnRead(getActivity());
        getSignInfo();
    }


    /**
     * Fetches the unread-collection tip without the client cache and broadcasts it on the main
     * thread, where onCollectCountUnRead updates the badge. No event is posted when the bean or
     * its data is null, and the badge keeps its previous state.
     */
    public static void getCollectUnRead(Activity activity) {
        ApiClient.getInstance()
                .setUseCache(false)
                .getService()
                .getCollectUnRead()
                .compose(RxJavaHelper.<CollectUnReadBean>observeOnMainThread(activity))
                .subscribe(new BaseSubscriber<CollectUnReadBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CollectUnReadBean bean) {
                        super.onNext(bean);
                        if (bean != null && bean.getData() != null) {
                            EventBusCollectUnRead bus = new EventBusCollectUnRead();
                            bus.setTag("tag_collect_unread");
                            // A non-empty tip shows the badge with that text; an empty tip posts
                            // an event that hides it.
                            if (!TextUtils.isEmpty(bean.getData().getTip())){
                                bus.setShow(true);
                                bus.setShowText(bean.getData().getTip());
                            }else {
                                bus.setShow(false);
                            }
                            EventBus.getDefault().post(bus);
                        }
                    }
                });
    }

}
