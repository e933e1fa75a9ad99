/*
 * Shows a titled block of category tiles above a short list of novel items for the home feed. The
 * constructor inflates the layout, wires the "more" and "replace" buttons and fills a three-column
 * grid of category titles. Picking a title calls getData, which serves the item list from a
 * per-title cache or fetches it from the network. The result, cut to at most MAX_COUNT items, goes
 * to setContent, which builds the content adapter the first time and refreshes it afterwards. Day
 * or night colours are applied at construction and again whenever changeDayModelBg is called.
 */
package com.brabedex.doufu.ui.view.choice;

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

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CategoryPlusGsonBean;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.CategoryTitleModel;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceCategoryTitleAdapter;
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager;
import com.brabedex.doufu.ui.view.topicview.MeasuredLinearLayoutManager;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelCategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceCategoryRecommendView extends LinearLayout {

    /**
     * Upper bound on the rows shown, enforced in formatContent; for example, 12 fetched items show
     * as 9 and 5 show as 5.
     */
    private int MAX_COUNT = 9;
    private NovelCategoryAdapter contentAdapter;
    /**
     * Keyed by category title and holds the full fetched list, not the trimmed one, so each cache
     * hit is trimmed again.
     */
    private HashMap<String, List<CategoryPlusGsonBean.CategoryBean.CategoryItem>> cache = new HashMap<>();
    /**
     * Last category chosen; the more and replace buttons and the network callback all read it, so
     * it must be set before a request starts.
     */
    private CategoryTitleModel titleModel;
    private Context context;
    private View linearLayout0, rl_dfnovel_layout1, topSpacView;
    private LinearLayout layReplace;
    private View layMore;
    private EventBean eventBean;
    private ImageView ivReplace;

    public ChoiceCategoryRecommendView(Context context) {
        super(context);
    }

    public ChoiceCategoryRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceCategoryRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * This is the only constructor that builds the content; the three framework constructors leave
     * the view empty.
     */
    public ChoiceCategoryRecommendView(Context context, ChoiceTopicBean choiceTopicBean) {
        this(context);
        // Inflated without a parent and attached with addView once every child has been looked up
        // and wired.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_category_plus_view, null);
        this.context = context;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        rl_dfnovel_layout1 = view.findViewById(R.id.rl_dfnovel_layout1);
        topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
        layReplace = view.findViewById(R.id.layReplace);

        layMore = view.findViewById(com.welrara.douhua.R.id.layMore);

        layMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a category has been picked and that category has a more link.
                if (titleModel != null && !TextUtils.isEmpty(titleModel.getMoreUrl())) {
                    ChoiceUtils.jumpToMoreNovel(context, titleModel.getTitle(), titleModel.getMoreUrl());
                }
            }
        });
        eventBean = choiceTopicBean.getEventData();
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin gives feedback on each tap, even when no category is selected yet and
                // nothing is reloaded.
                Animation go = AnimationUtils.loadAnimation(getContext(), R.anim.img_animation);
                //描述的是旋转速度，这里是线速度
                go.setInterpolator(new LinearInterpolator());
                ivReplace.startAnimation(go);

                // Dropping the cached entry makes getData go to the network, so "replace" always
                // asks for a fresh set for the current title.
                if (cache != null && titleModel != null && !TextUtils.isEmpty(titleModel.getTitle())) {
                    cache.remove(titleModel.getTitle());
                    getData(titleModel);
                }

            }
        });
        // Looked up after the listener is attached, but the listener only reads it on a click, by
        // which time it is set.
        ivReplace = view.findViewById(R.id.ivReplace);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        rvTitle = view.findViewById(R.id.rvTitle);
        rvContent = view.findViewById(R.id.rvContent);

        tvTitle.setText(choiceTopicBean.getTitle());
        // Must run after all the views it recolours have been found, or they would still be null.
        changeDayModelBg();
        title = choiceTopicBean.getTitle();
        MeasuredGridLayoutManager manager = new MeasuredGridLayoutManager(getContext(), 3);
        manager.setScrollEnabled(false);
        ChoiceCategoryTitleAdapter titleAdapter = new
                ChoiceCategoryTitleAdapter(getContext(),
                choiceTopicBean.getCategoryTitleBlocks(), new ChoiceCategoryTitleAdapter.OnClickItem() {
            @Override
            public void onClick(CategoryTitleModel model) {
                if (model != null) {
                    getData(model);
                }
            }
        });
        rvTitle.setLayoutManager(manager);
        rvTitle.setAdapter(titleAdapter);
        addView(view);

    }

    /**
     * Stores the model first, because the replace button and the network callback read the field
     * rather than this parameter.
     */
    private void getData(CategoryTitleModel titleModel) {
        this.titleModel = titleModel;
        if (cache != null) {
            if (cache.containsKey(titleModel.getTitle())) {
                List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list = cache.get(titleModel.getTitle());
                // A cached empty or null list counts as a miss and falls through to a new request.
                if (list != null && list.size() > 0) {
                    setContent(formatContent(list));
                    return;
                }
            }
        }
        // The context is cast to Activity, so this view must be created with an Activity context,
        // or this line throws ClassCastException.
        ApiClient.getInstance().setUseCache(false).getService().getCategoryPlusData(this.titleModel.getReplaceUrl()).compose(RxJavaHelper.observeOnMainThread((Activity) context)).subscribe(new
                BaseSubscriber<CategoryPlusGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An empty list clears the rows shown for the previous title rather than
                        // leaving stale items on screen.
                        setContent(new ArrayList<>());
                    }

                    @Override
                    public void onNext(CategoryPlusGsonBean responseGsonBean) {
                        super.onNext(responseGsonBean);
                        if (responseGsonBean.getData() != null && responseGsonBean.getData().getList() != null) {
                            setContent(formatContent(responseGsonBean.getData().getList()));
                            // Only a non-null list is cached, so an empty response is stored and
                            // will be refetched on the next pick.
                            cache.put(ChoiceCategoryRecommendView.this.titleModel.getTitle(), responseGsonBean.getData().getList());
                        } else {
                            setContent(new ArrayList<>());
                        }

                    }
                });
    }


    /**
     * Returns a subList view of the input rather than a copy, so the rows shown share storage with
     * the cached list.
     */
    private List<CategoryPlusGsonBean.CategoryBean.CategoryItem> formatContent(List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list) {
        int count = list.size() <= MAX_COUNT ? list.size() : MAX_COUNT;
        return list.subList(0, count);
    }


    /**
     * The first call also installs a non-scrolling linear layout manager; later calls only hand
     * the new list to the existing adapter.
     */
    private void setContent(List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list) {
        if (contentAdapter != null) {
            contentAdapter.refrush(list);
        } else {
            // The adapter receives the block title and event data fixed at construction, so
            // switching category never changes them.
            contentAdapter = new NovelCategoryAdapter(getContext(), list, "", title, eventBean, HomePageType.SELECTED);
            MeasuredLinearLayoutManager manager = new MeasuredLinearLayoutManager(getContext());
            manager.setScrollEnabled(false);
            rvContent.setLayoutManager(manager);
            rvContent.setAdapter(contentAdapter);
        }
    }


    ///以下是夜间模式修改====================================================================
    public void changeDayModelBg() {
        // Reads the global night flag each time, so calling this again after the mode changes
        // recolours the block in place.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private View root_layout;
    private TextView tvTitle;
    private RecyclerView rvTitle, rvContent;
    private String title;

    /**
     * Sets the same five views as darkBg, so either colour scheme fully replaces the other.
     */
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
