/*
 * Builds a feed card that shows a titled list of works in a RecyclerView. It can also show a row
 * of two or three album tabs and a corner button that either opens a more page or reloads the
 * current batch. The constructor inflates the layout, reads the VipTopicBean for the title, tab
 * labels, button mode and first items, then fills the list through setContent. setContent builds
 * the adapter and layout manager once and afterwards only refreshes them. Tab clicks and reloads
 * go through switchData or replaceData, which take items from a cache keyed by album name or fetch
 * them, trimming to MAX_COUNT. While attached, the view listens on EventBus; for model 1 a
 * logout-tagged event clears the cache and reloads.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.novel.VipAlbumBean;
import com.brabedex.doufu.bean.novel.VipMixWorksBean;
import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.bean.novel.VipTopicGsonBean;
import com.brabedex.doufu.event.EventBusLoginout;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.VipNomalGridAdapter;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipMixTopicView extends LinearLayout {
    /**
     * Values of the model's more field read by initMore and the corner click handler: TYPE_MORE
     * opens a more page, TYPE_REPLACE reloads the current batch, and any other value hides the
     * button.
     */
    private static final int TYPE_MORE = 1;
    private static final int TYPE_REPLACE = 2;
    /**
     * llTop is the three-tab row holding buttons One to Three; llTop2 is the two-tab row holding
     * buttons Four and Five. Each button's index matches the same position in list.
     */
    private LinearLayout llTop;
    private LinearLayout llTop2;
    private LinearLayout llBtnOne;
    private LinearLayout llBtnTwo;
    private LinearLayout llBtnThree;
    private LinearLayout llBtnFour;
    private LinearLayout llBtnFive;
    private TextView tvBtnOne;
    private TextView tvBtnTwo;
    private TextView tvBtnThree;
    private TextView tvBtnFour;
    private TextView tvBtnFive;

    /**
     * Container of the corner button; what its click does depends on both more and the type value
     * read at click time.
     */
    private LinearLayout llReplace;
    private TextView tvMore;
    private View mtView;
    private View root_layout;
    private TextView tvTitle;
    private RecyclerView rvContent;
    private VipNomalGridAdapter contentAdapter;

    /**
     * Upper bound applied by formatContent, so a fetched or cached list of 12 items shows only its
     * first 9.
     */
    private int MAX_COUNT = 9;
    /**
     * Maps an album name to the full, untrimmed item list last loaded for it. The constructor
     * seeds it with the first album and switchData adds each successful fetch. replaceData removes
     * the selected entry and resetData empties it, so two albums with the same name share one
     * entry.
     */
    private HashMap<String, List<VipMixWorksBean>> cache = new HashMap<>();
    private Context context;
    /**
     * Assigned from model.getModel() before the first setContent. Values 1 and 2 also select tab
     * mode, 1 enables the logout reload, and 3 and 5 change where the corner button leads.
     */
    private int type = 0;//样式类型：20 纵向列表，21 横向列表，其它为四列宫格

    private EventBean eventBean;

    /**
     * In tab mode list holds one VipAlbumBean per tab, each with its AlbumInfo and its items;
     * simpleList holds the items shown when there are no tabs.
     */
    private List<VipAlbumBean> list;
    private List<VipMixWorksBean> simpleList;
    private String title;
    private String sexType;
    /**
     * True for models 1 and 2. It makes replaceData reload the selected album instead of
     * refetching moreUrl.
     */
    private boolean isHasTopTitle = false;
    /**
     * Album most recently requested through switchData or set by the constructor. A fetch response
     * is applied only if its album is still this exact object.
     */
    private VipAlbumBean.AlbumInfo selectAlbumInfo;
    private View rl_dfnovel_layout1;
    private View linearLayout0;

    public VipMixTopicView(Context context) {
        super(context);
    }

    public VipMixTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipMixTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the main thread for every posted EventBusLoginout. It acts only when the tag equals
     * "tag_login_out" and the card is model 1, and then drops all cached albums and reloads
     * through resetData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVolumeKey(EventBusLoginout eventBusPayCallBack) {
        if (eventBusPayCallBack != null && eventBusPayCallBack.getTag() != null) {
            if (eventBusPayCallBack.getTag().equals("tag_login_out")) {
                if (type == 1) {
                    resetData();
                }
            }
        }
    }

    /**
     * Main constructor. The context is later cast to Activity for network calls, so it must be an
     * Activity. Listeners are attached before list is assigned, but they read the field only when
     * clicked, by which time the end of this constructor has set it.
     */
    public VipMixTopicView(Context context, VipTopicBean model, String sexType) {
        this(context);
        EventBus.getDefault().register(this);
        // Inflated without a parent and attached with addView as the last step, after every child
        // lookup and the first content fill.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_vip_mix_view, null);
        this.context = context;
        this.sexType = sexType;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        rl_dfnovel_layout1 = view.findViewById(R.id.rl_dfnovel_layout1);
        initTopUI(view, model);
        // more and moreUrl must be set before initMore, which reads more to choose the button
        // label and visibility.
        more = model.getMore();
        moreUrl = model.getMoreUrl();
        eventBean = model.getEventBean();
        initMore(view);
        // Records an analytics event, then picks a target. TYPE_REPLACE reloads, model 3 opens a
        // sort page with moreUrl, the title and the fixed fragment type, and model 5 opens the
        // model's weex URL with title and moreUrl as arguments. Otherwise a moreUrl containing
        // "/weex/" opens in the weex page, and anything else, including null, goes to the novel
        // more page.
        llReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addEvent(context, "VIP_CARD_RIGHT_TOP_BTN", eventBean);
                if (more == TYPE_REPLACE) {
                    replaceData();
                } else if (VipMixTopicView.this.type == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", moreUrl);
                    intent.putExtra("FRAGMENTTYPENAME", model.getTitle());
                    intent.putExtra("FRAGMENTTYPE", 2006);
                    StartActivityUtils startActivityUtils = new StartActivityUtils(context, intent);
                    startActivityUtils.toCarttonSortDesActivity();
                } else if (VipMixTopicView.this.type == 5) {
                    HashMap arguments = new HashMap<>();
                    arguments.put("title", model.getTitle());
                    arguments.put("moreUrl", model.getMoreUrl());
                    SimpleWeexActivity.startActivity(context, model.getWeexUrl(), arguments);
                } else {
                    if (moreUrl != null && moreUrl.contains("/weex/")) {
                        SimpleWeexActivity.startActivity(context, moreUrl);
                    } else {
                        DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, model.getTitle(), "");
                    }
                }
            }
        });
        // These four lookups must come before changeDayModelBg, which colors root_layout and
        // tvTitle along with the two layouts found above.
        mtView = view.findViewById(R.id.mtView);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        rvContent = (RecyclerView) view.findViewById(R.id.rvContent);
        tvTitle.setText(model.getTitle());
        changeDayModelBg();
        if (list != null) {
            list.clear();
        }
        title = model.getTitle();
        list = model.getList();
        simpleList = model.getSimpleList();
        // type must be set before setContent, which passes it to the adapter and uses it to choose
        // the layout manager; both are fixed on that first call.
        type = model.getModel();
        if (type == 20) {
            mtView.setVisibility(GONE);
        } else {
            mtView.setVisibility(VISIBLE);
        }
        // Tab mode shows the first album's items untrimmed and caches them under its name. If the
        // first album has no AlbumInfo, selectAlbumInfo stays null and replaceData then does
        // nothing. With an empty list no adapter is created until a later load.
        if ((type == 1 || type == 2)) {
            if (list != null && list.size() > 0 && list.get(0) != null) {
                setContent(list.get(0).getList());
                if (list.get(0).getAlbumInfo() != null) {
                    selectAlbumInfo = list.get(0).getAlbumInfo();
                    cache.put(list.get(0).getAlbumInfo().getName(), list.get(0).getList());
                }
            }
            isHasTopTitle = true;
        } else {
            // Without tabs simpleList is shown as given, without the MAX_COUNT trim.
            setContent(simpleList);
            isHasTopTitle = false;
        }
        addView(view);

    }

    /**
     * Registers again after a detach and reattach. The isRegistered check matters because the
     * constructor already registered, and EventBus rejects registering the same subscriber twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A detached card receives no logout events until it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing every entry makes later tab switches refetch too, not only the reload of the
     * selected album that follows.
     */
    private void resetData() {
        if (cache != null) {
            cache.clear();
        }
        replaceData();
    }

    private int more;
    private String moreUrl;

    /**
     * Since the button is hidden for any other value, its click handler only runs when more is
     * TYPE_MORE or TYPE_REPLACE.
     */
    private void initMore(View view) {
        llReplace = (LinearLayout) view.findViewById(R.id.llReplace);
        tvMore = (TextView) view.findViewById(R.id.tvMore);
        if (more == TYPE_MORE) {
            llReplace.setVisibility(VISIBLE);
            tvMore.setText("更多");
        } else if (more == TYPE_REPLACE) {
            llReplace.setVisibility(VISIBLE);
            tvMore.setText("换一批");
        } else {
            llReplace.setVisibility(GONE);
        }
    }

    /**
     * Wires the five tab buttons and picks a tab row. Exactly two albums use the two-tab row;
     * three or more use the three-tab row and label only the first three, so a fourth album has no
     * tab. With one album, or in any other model, both rows hide. Any exception, such as a null
     * list or a null AlbumInfo, also hides both rows.
     */
    private void initTopUI(View view, VipTopicBean model) {
        llTop = (LinearLayout) view.findViewById(R.id.llTop);
        llTop2 = (LinearLayout) view.findViewById(R.id.llTop2);
        llBtnOne = (LinearLayout) view.findViewById(R.id.llBtnOne);
        llBtnOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_CARD_SWITCH_TAB");
                selectTopThreeSelect(0);
                switchData(list.get(0).getAlbumInfo());
            }
        });
        llBtnTwo = (LinearLayout) view.findViewById(R.id.llBtnTwo);
        llBtnTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_CARD_SWITCH_TAB");
                selectTopThreeSelect(1);
                switchData(list.get(1).getAlbumInfo());
            }
        });
        llBtnThree = (LinearLayout) view.findViewById(R.id.llBtnThree);
        llBtnThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_CARD_SWITCH_TAB");
                selectTopThreeSelect(2);
                switchData(list.get(2).getAlbumInfo());
            }
        });
        llBtnFour = (LinearLayout) view.findViewById(R.id.llBtnFour);
        llBtnFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_CARD_SWITCH_TAB");
                selectTopTwoSelect(0);
                switchData(list.get(0).getAlbumInfo());
            }
        });
        llBtnFive = (LinearLayout) view.findViewById(R.id.llBtnFive);
        llBtnFive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TMAnalysis.event(context, "VIP_CARD_SWITCH_TAB");
                selectTopTwoSelect(1);
                switchData(list.get(1).getAlbumInfo());
            }
        });
        tvBtnOne = (TextView) view.findViewById(R.id.tvBtnOne);
        tvBtnTwo = (TextView) view.findViewById(R.id.tvBtnTwo);
        tvBtnThree = (TextView) view.findViewById(R.id.tvBtnThree);
        tvBtnFour = (TextView) view.findViewById(R.id.tvBtnFour);
        tvBtnFive = (TextView) view.findViewById(R.id.tvBtnFive);
        try {
            if  ((model.getModel() == 1 || model.getModel() == 2) && model.getList().size() > 1) {
                if (model.getList().size() == 2) {
                    llTop.setVisibility(GONE);
                    llTop2.setVisibility(VISIBLE);
                    tvBtnFour.setText(model.getList().get(0).getAlbumInfo().getName());
                    tvBtnFive.setText(model.getList().get(1).getAlbumInfo().getName());
                    selectTopTwoSelect(0);
                } else {
                    llTop2.setVisibility(GONE);
                    llTop.setVisibility(VISIBLE);
                    tvBtnOne.setSelected(true);
                    tvBtnOne.setText(model.getList().get(0).getAlbumInfo().getName());
                    tvBtnTwo.setText(model.getList().get(1).getAlbumInfo().getName());
                    tvBtnThree.setText(model.getList().get(2).getAlbumInfo().getName());
                    selectTopThreeSelect(0);
                }
            } else {
                llTop.setVisibility(GONE);
                llTop2.setVisibility(GONE);
            }

        } catch (Exception ex) {
            llTop.setVisibility(GONE);
            llTop2.setVisibility(GONE);
        }
    }

    /**
     * Position 0 highlights button Four and any other value highlights Five. The night or day
     * drawables and colors are chosen from the app's night flag at call time.
     */
    private void selectTopTwoSelect(int position) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            if (position == 0) {
                llBtnFour.setBackgroundResource(R.drawable.cycle_red_night);
                tvBtnFour.setTextColor(Color.parseColor("#ffffff"));
                llBtnFive.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnFive.setTextColor(Color.parseColor("#7f3037"));
            } else {
                llBtnFour.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnFour.setTextColor(Color.parseColor("#7f3037"));
                llBtnFive.setBackgroundResource(R.drawable.cycle_red_night);
                tvBtnFive.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (position == 0) {
                llBtnFour.setBackgroundResource(R.drawable.cycle_red);
                tvBtnFour.setTextColor(Color.parseColor("#ffffff"));
                llBtnFive.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnFive.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
            } else {
                llBtnFour.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnFour.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                llBtnFive.setBackgroundResource(R.drawable.cycle_red);
                tvBtnFive.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Same pattern for three tabs: 0 highlights One, 1 highlights Two, and any other value
     * highlights Three.
     */
    private void selectTopThreeSelect(int position) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            if (position == 0) {
                llBtnOne.setBackgroundResource(R.drawable.cycle_red_night);
                tvBtnOne.setTextColor(Color.parseColor("#ffffff"));
                llBtnTwo.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnTwo.setTextColor(Color.parseColor("#7f3037"));
                llBtnThree.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnThree.setTextColor(Color.parseColor("#7f3037"));
            } else if (position == 1) {
                llBtnOne.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnOne.setTextColor(Color.parseColor("#7f3037"));
                llBtnTwo.setBackgroundResource(R.drawable.cycle_red_night);
                tvBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                llBtnThree.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnThree.setTextColor(Color.parseColor("#7f3037"));
            } else {
                llBtnOne.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnOne.setTextColor(Color.parseColor("#7f3037"));
                llBtnTwo.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                tvBtnTwo.setTextColor(Color.parseColor("#7f3037"));
                llBtnThree.setBackgroundResource(R.drawable.cycle_red_night);
                tvBtnThree.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (position == 0) {
                llBtnOne.setBackgroundResource(R.drawable.cycle_red);
                tvBtnOne.setTextColor(Color.parseColor("#ffffff"));
                llBtnTwo.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnTwo.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                llBtnThree.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnThree.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
            } else if (position == 1) {
                llBtnOne.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnOne.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                llBtnTwo.setBackgroundResource(R.drawable.cycle_red);
                tvBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                llBtnThree.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnThree.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
            } else {
                llBtnOne.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnOne.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                llBtnTwo.setBackgroundResource(R.drawable.bg_tag_gray);
                tvBtnTwo.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                llBtnThree.setBackgroundResource(R.drawable.cycle_red);
                tvBtnThree.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }


    /**
     * In tab mode, removing the selected album's cache entry before switchData forces a fresh
     * fetch. Nothing happens if no album is selected or its name is empty. Without tabs, moreUrl
     * is fetched with the client cache turned off and the result is delivered on the main thread.
     * An error or missing data shows an empty list, and this path stores nothing in cache.
     */
    private void replaceData() {
        if (isHasTopTitle) {
            if (selectAlbumInfo != null && !TextUtils.isEmpty(selectAlbumInfo.getName())) {
                if (cache != null) {
                    cache.remove(selectAlbumInfo.getName());
                }
                switchData(selectAlbumInfo);
            }
        } else {
            ApiClient.getInstance()
                    .setUseCache(false)
                    .getService()
                    .getVipTopic(moreUrl)
                    .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                    .subscribe(new BaseSubscriber<VipTopicGsonBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            setContent(new ArrayList<>());
                        }

                        @Override
                        public void onNext(VipTopicGsonBean vipTopicGsonBean) {
                            super.onNext(vipTopicGsonBean);
                            if (vipTopicGsonBean.getData() == null || vipTopicGsonBean.getData().getList() == null) {
                                setContent(new ArrayList<>());
                            } else {

                                setContent(formatContent(vipTopicGsonBean.getData().getList()));
                            }
                        }
                    });
        }
    }

    /**
     * The selection is recorded before any lookup so that older requests can recognise themselves
     * as stale. A cached, non-empty list is shown at once after trimming. A missing or empty entry
     * falls through to a fetch of the album URL.
     */
    private void switchData(VipAlbumBean.AlbumInfo albumInfo) {
        selectAlbumInfo = albumInfo;
        if (cache != null && cache.containsKey(albumInfo.getName())) {
            List<VipMixWorksBean> beans = cache.get(albumInfo.getName());
            if (beans != null && beans.size() > 0) {
                setContent(formatContent(beans));
                return;
            }
        }
        ApiClient.getInstance()
                .setUseCache(false)
                .getService()
                .getVipTopic(albumInfo.getUrl())
                .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<VipTopicGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setContent(new ArrayList<VipMixWorksBean>());
                    }

                    @Override
                    public void onNext(VipTopicGsonBean vipTopicGsonBean) {
                        super.onNext(vipTopicGsonBean);
                        // Reference comparison: if the user taps album A and then B before A's
                        // response arrives, A's response is dropped here and B's is shown.
                        if (albumInfo != selectAlbumInfo) {
                            return;
                        }
                        if (vipTopicGsonBean.getData() == null || vipTopicGsonBean.getData().getList() == null) {
                            setContent(new ArrayList<VipMixWorksBean>());
                        } else {
                            setContent(formatContent(vipTopicGsonBean.getData().getList()));
                            // The untrimmed list is cached, so formatContent trims again on every
                            // later cache hit.
                            cache.put(albumInfo.getName(), vipTopicGsonBean.getData().getList());
                        }
                    }
                });
    }

    /**
     * Returns a subList view of the argument, not a copy. With 12 items it covers indices 0 to 8,
     * with 5 items all 5, and an empty list stays empty.
     */
    private List<VipMixWorksBean> formatContent(List<VipMixWorksBean> list) {
        return list.subList(0, list.size() > MAX_COUNT ? MAX_COUNT : list.size());
    }

    /**
     * The first call creates the adapter with the type, sexType, title and eventBean held at that
     * moment and installs a layout manager. Every later call only hands the new items to refrush,
     * so the layout never changes after the first fill.
     */
    private void setContent(List<VipMixWorksBean> content) {
        if (contentAdapter != null) {
            contentAdapter.refrush(content);
        } else {
            contentAdapter = new VipNomalGridAdapter(getContext(), content, type, sexType, title, eventBean);
            if (type == 20) {//纵向列表，带分隔线
                MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setScrollEnabled(false);
                // A one-unit divider in the light gray color resource, added only in vertical
                // mode. Because this branch runs once per view, the decoration is never added
                // twice.
                DividerLine dividerLine = new DividerLine(0);
                dividerLine.setSize(1);
                dividerLine.setColor(R.color.light_gray_color);
                rvContent.addItemDecoration(dividerLine);
                rvContent.setLayoutManager(linearLayoutManager);
            } else if (type == 21) {//横向列表
                MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                linearLayoutManager.setScrollEnabled(false);
                rvContent.setLayoutManager(linearLayoutManager);
            } else {//4列
                // Models other than 20 and 21, including the tabbed ones, use a four-column grid
                // with scrolling turned off.
                MeasuredGridLayoutManager gridLayoutManager = new MeasuredGridLayoutManager(getContext(), 4);
                gridLayoutManager.setScrollEnabled(false);
                rvContent.setLayoutManager(gridLayoutManager);
            }
            rvContent.setAdapter(contentAdapter);
        }
    }

    /**
     * Public so the night mode can be reapplied from outside. It reads the night flag on each call
     * and recolors only the background, the two inner layouts and the title, not the tab buttons
     * or list items.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
    }
}
