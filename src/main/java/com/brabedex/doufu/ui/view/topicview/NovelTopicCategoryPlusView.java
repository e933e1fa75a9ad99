/*
 * Shows a topic as a three-column grid of category tabs with, below it, up to MAX_COUNT items for
 * the selected category, plus a refresh button and a more link. Tapping a tab calls getData, which
 * stores the tab as selectAlbumInfo. It then shows cached items for the tab's name or requests
 * them from the tab's URL, and passes the result to setContent. The refresh button drops the
 * selected tab's cache entry and requests again; the more link opens the selected tab's more URL.
 * The constructor itself makes no request, and the content adapter is created on the first
 * setContent and reused afterwards.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CategoryPlusGsonBean;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelCategoryAdapter;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelCategoryTitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 题材下小说 分类标签样式，支持换一换
 */
public class NovelTopicCategoryPlusView extends LinearLayout {
    private View linearLayout0;
    private View topSpacView;
    private NovelCategoryAdapter contentAdapter;
    private View root_layout;
    private TextView tvTitle;
    private View rl_dfnovel_layout1;
    private String title;
    private RecyclerView rvTitle;
    private RecyclerView rvContent;
    private List<DFHomeNovelBeans> list;
    private LinearLayout layReplace;
    private View layMore;
    private Context context;
    private String type;
    private String pageType;
    private EventBean eventBean;
    private ImageView ivReplace;
    /**
     * Upper bound on content rows shown; formatContent trims longer lists to this count.
     */
    private int MAX_COUNT = 9;
    /**
     * Keyed by album name and holding the full, untrimmed list from the last successful response.
     * Entries last for the life of this view and are removed only by the refresh button. Two
     * albums with the same name share one entry.
     */
    private HashMap<String, List<CategoryPlusGsonBean.CategoryBean.CategoryItem>> cache = new HashMap<>();
    /**
     * Album most recently requested. getData sets it before loading, and onNext drops responses
     * for any other album, so only the latest tab's data is shown and cached.
     */
    private DFHomeNovelBeans.AlbumInfo selectAlbumInfo;

    public NovelTopicCategoryPlusView(Context context) {
        super(context);
    }

    public NovelTopicCategoryPlusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicCategoryPlusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * type, pageType and the model's event data are kept in fields because the click listeners and
     * the content adapter need them after construction.
     */
    public NovelTopicCategoryPlusView(Context context, DFHomeNovelContentBeans model, final String type, final String pageType) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_category_plus_view, null);
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        rl_dfnovel_layout1 = view.findViewById(R.id.rl_dfnovel_layout1);
        topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
        layReplace = (LinearLayout) view.findViewById(R.id.layReplace);
        layMore = view.findViewById(com.welrara.douhua.R.id.layMore);
        layMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a tab has been chosen, or when the chosen album has no more
                // URL.
                if (selectAlbumInfo != null) {
                    if (!TextUtils.isEmpty(selectAlbumInfo.getMoreUrl())) {
                        ChoiceUtils.jumpToMoreNovel(context, selectAlbumInfo.getName(), selectAlbumInfo.getMoreUrl());
                    }
                }
            }
        });
        eventBean = model.getEventData();
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event and the spin animation run on every tap, even before any tab is
                // selected.
                UmengEventUtil.addRightTopBtnEvent(context, eventBean, type, pageType);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.img_animation);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                // ivReplace is found further down in this constructor; the listener can only fire
                // after the constructor returns, so the field is set by then.
                ivReplace.startAnimation(animation);
                if (cache != null) {
                    if (selectAlbumInfo != null) {
                        if (!TextUtils.isEmpty(selectAlbumInfo.getName())) {
                            // Removing the entry makes getData skip the cache and fetch fresh
                            // data. An album with an empty name is not refreshed at all.
                            cache.remove(selectAlbumInfo.getName());
                            getData(selectAlbumInfo);
                        }
                    }
                }

            }
        });

        ivReplace = (ImageView) view.findViewById(R.id.ivReplace);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        rvTitle = (RecyclerView) view.findViewById(R.id.rvTitle);
        rvContent = (RecyclerView) view.findViewById(R.id.rvContent);

        tvTitle.setText(model.getTitle());
        changeDayModelBg();


        if (list != null) {
            list.clear();
        }
        list = model.getList();
        title = model.getTitle();
        // Tabs are laid out three per row, so for example seven tabs fill three rows.
        MeasuredGridLayoutManager layoutManager = new MeasuredGridLayoutManager(getContext(), 3);
        layoutManager.setScrollEnabled(false);

        NovelCategoryTitleAdapter adapter = new NovelCategoryTitleAdapter(getContext(), list, new NovelCategoryTitleAdapter.OnClickItem() {
            @Override
            public void onClick(DFHomeNovelBeans beans) {
                // Tabs whose bean or album info is null are ignored.
                if (beans != null) {
                    if (beans.getAlbumInfo() != null) {
                        getData(beans.getAlbumInfo());
                    }

                }
            }
        });
        rvTitle.setLayoutManager(layoutManager);
        rvTitle.setAdapter(adapter);

        addView(view);
    }

    /**
     * The selection is recorded first so that a response to an earlier request can recognise
     * itself as stale.
     */
    private void getData(final DFHomeNovelBeans.AlbumInfo albumInfo) {
        selectAlbumInfo = albumInfo;
        if (cache != null && cache.containsKey(albumInfo.getName())) {
            List<CategoryPlusGsonBean.CategoryBean.CategoryItem> cacheData = cache.get(albumInfo.getName());
            // A cached entry that is empty does not count as a hit, so that album is requested
            // again.
            if (cacheData != null && cacheData.size() > 0) {
                setContent(formatContent(cacheData));
                return;
            }
        }

        // The context is cast to Activity here, so this view must be built with an Activity
        // context or the cast throws ClassCastException.
        ApiClient.getInstance().setUseCache(false).getService().getCategoryPlusData(albumInfo.getUrl())
                .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<CategoryPlusGsonBean>() {
                    @Override
                    public void onError(Throwable ex) {
                        // Unlike onNext, an error is not checked against the current selection, so
                        // a failure clears the content whatever tab is selected now.
                        super.onError(ex);
                        setContent(new ArrayList<CategoryPlusGsonBean.CategoryBean.CategoryItem>());
                    }

                    @Override
                    public void onNext(CategoryPlusGsonBean gsonBean) {
                        super.onNext(gsonBean);
                        // Reference comparison. If another tab was tapped while this request was
                        // running, the response is dropped and not cached.
                        if (albumInfo != selectAlbumInfo) {
                            return;
                        }
                        if (gsonBean.getData() != null) {
                            if (gsonBean.getData().getList() != null) {
                                // The content gets the trimmed list while the cache keeps the full
                                // one, which formatContent trims again on each cache hit.
                                setContent(formatContent(gsonBean.getData().getList()));
                                cache.put(albumInfo.getName(), gsonBean.getData().getList());
                            } else {
                                setContent(new ArrayList<CategoryPlusGsonBean.CategoryBean.CategoryItem>());
                            }
                        } else {
                            setContent(new ArrayList<CategoryPlusGsonBean.CategoryBean.CategoryItem>());
                        }
                    }
                });
    }

    //最多取 MAX_COUNT 个
    private List<CategoryPlusGsonBean.CategoryBean.CategoryItem> formatContent(List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list) {
        // Example: 12 items gives subList(0, 9) and 4 items gives all 4. The result is a view
        // backed by the given list, not a copy.
        int max = list.size() <= MAX_COUNT ? list.size() : MAX_COUNT;
        return list.subList(0, max);
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    private void setContent(List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list) {
        // The first call builds the adapter and a linear layout manager for rvContent; later calls
        // only pass the new list to that adapter. The title and eventBean given to the adapter are
        // those set by the constructor.
        if (contentAdapter != null) {
            contentAdapter.refrush(list);
        } else {
            contentAdapter = new NovelCategoryAdapter(getContext(), list, type, title, eventBean, pageType);
            MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(getContext());
            layoutManager.setScrollEnabled(false);
            rvContent.setLayoutManager(layoutManager);
            rvContent.setAdapter(contentAdapter);
        }

    }

    /**
     * Called in the constructor after every themed view is found, since dayBg and darkBg use them
     * without null checks.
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
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.white));

    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
    }

}
