/*
 * Builds a home-page block that shows a module title, three category tabs and up to three book
 * cards under them. The constructor inflates the layout, binds the views and applies day or night
 * colors. It then reads the first three entries of the module list for each tab's name and
 * category URL, and fills the cards from that same list right away. Selecting a tab marks it
 * selected and shows that tab's cached items, or requests them through getData; a response fills
 * the cards only if its tab is still selected. refrush rebuilds the block when a module with a
 * different title arrives and clears the per-tab caches first.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CategoryGsonBean;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

/**
 * The view is itself the click handler for the three tab buttons. Card clicks use separate
 * anonymous listeners that setData attaches.
 */
public class NovelTopicCategorytView extends LinearLayout implements View.OnClickListener {
    /**
     * Module title: refrush compares an incoming title with it to decide whether to rebuild, and
     * it is passed along when a book is opened.
     */
    private String title;
    /**
     * type and pageType are passed unchanged to the card-click event call and to the detail
     * screen.
     */
    private String pageType;
    private String type;
    private View rl_dfnovel_layout1;//底部
    private View topSpacView;
    private View root_layout;
    private View linearLayout0;
    private TextView tvTitle;
    private Context context;
    /**
     * Event data from the module, reported again with every card click.
     */
    private EventBean eventBean;
    /**
     * The module's own list: its first three entries give the tab names and URLs, and the same
     * entries are drawn as the first cards.
     */
    private List<DFHomeNovelBeans> list;

    /**
     * These constructors inflate no layout and bind no views, so methods that touch the tab or
     * card views need the four-argument constructor.
     */
    public NovelTopicCategorytView(Context context) {
        super(context);
    }

    public NovelTopicCategorytView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicCategorytView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Tab containers: their selected flag records the current tab, and getData's response handler
     * reads it back.
     */
    private LinearLayout llBtnOne;
    private LinearLayout llBtnTwo;
    private LinearLayout llBtnThree;
    private TextView tvBtnOne;
    private TextView tvBtnTwo;
    private TextView tvBtnThree;
    /**
     * Card views, with suffixes 1 to 3 matching the card position; after setData, ivVip (VIP
     * badge) and ivNum (corner icon from a URL) are never both visible in one card.
     */
    private TextView title_1;
    private ImageView ivPic_1;
    private ImageView ivVip_1;
    private ImageView ivNum_1;
    private TextView title_2;
    private ImageView ivPic_2;
    private ImageView ivVip_2;
    private ImageView ivNum_2;
    private TextView title_3;
    private ImageView ivPic_3;
    private ImageView ivVip_3;
    private ImageView ivNum_3;
    /**
     * Card containers: empty slots are set INVISIBLE rather than GONE, so each card keeps its
     * place in the row.
     */
    private View lay_1;
    private View lay_2;
    private View lay_3;

    /**
     * The context must be an Activity, because getData casts it to one. Order matters here:
     * initContentView must bind the views before changeDayModelBg colors them. It also selects tab
     * one before setCategoryTitle starts the tab-one request, so that response passes the
     * selected-tab check.
     */
    public NovelTopicCategorytView(Context mContext, DFHomeNovelContentBeans moodule, String type, String pageType) {
        super(mContext);
        // Inflated with no parent; the result is attached to this layout by addView at the end.
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.topic_category_view, null);
        //3个显示区
        context = mContext;
        this.type = type;
        this.pageType = pageType;
        linearLayout0 = convertView.findViewById(R.id.home_dfnovel_layout0);

        rl_dfnovel_layout1 = convertView.findViewById(R.id.rl_dfnovel_layout1);//底部
        topSpacView = convertView.findViewById(R.id.home_dfnovel_layout_space);
        root_layout = convertView.findViewById(R.id.root_layout);
        tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        //顶部
        tvTitle.setText(moodule.getTitle());
        title = moodule.getTitle();
        eventBean = moodule.getEventData();
        initContentView(convertView);
        changeDayModelBg();
        list = moodule.getList();
        // The module list is shown at once; if the tab-one request later returns items while tab
        // one is still selected, those replace it.
        setCategoryTitle(list);
        setData(list);
        this.addView(convertView);
    }

    /**
     * Category URL and name for each tab, read from the album info of module list entries 0, 1 and
     * 2.
     */
    private String urlOne;
    private String urlTwo;
    private String urlThree;
    private String nameOne;
    private String nameTwo;
    private String nameThree;
    /**
     * Per-tab caches of fetched items: null or empty means a click on that tab fetches again.
     */
    private List<DFHomeNovelBeans> listOne;
    private List<DFHomeNovelBeans> listTwo;
    private List<DFHomeNovelBeans> listThree;

    /**
     * The three URLs are read first, then the three names, and only after that is any tab text
     * set. For a two-entry list, urlOne and urlTwo are stored, list.get(2) throws, and the catch
     * ends the method: no name changes and no request starts. A null list or a null album info
     * ends it the same way.
     */
    private void setCategoryTitle(List<DFHomeNovelBeans> list) {
        {
            try {
                urlOne = list.get(0).getAlbumInfo().getUrl();
                urlTwo = list.get(1).getAlbumInfo().getUrl();
                urlThree = list.get(2).getAlbumInfo().getUrl();
                nameOne = list.get(0).getAlbumInfo().getName();
                nameTwo = list.get(1).getAlbumInfo().getName();
                nameThree = list.get(2).getAlbumInfo().getName();

                tvBtnOne.setText(nameOne);
                tvBtnTwo.setText(nameTwo);
                tvBtnThree.setText(nameThree);
                // Only tab one is fetched up front; tabs two and three load on their first click.
                getData(urlOne, 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run before any method that colors, selects or fills the views. It ends by selecting tab
     * one as the default.
     */
    public void initContentView(View view) {
        llBtnOne = (LinearLayout) view.findViewById(R.id.llBtnOne);
        llBtnOne.setOnClickListener(this);
        llBtnTwo = (LinearLayout) view.findViewById(R.id.llBtnTwo);
        llBtnTwo.setOnClickListener(this);
        llBtnThree = (LinearLayout) view.findViewById(R.id.llBtnThree);
        llBtnThree.setOnClickListener(this);
        tvBtnOne = (TextView) view.findViewById(R.id.tvBtnOne);
        tvBtnTwo = (TextView) view.findViewById(R.id.tvBtnTwo);
        tvBtnThree = (TextView) view.findViewById(R.id.tvBtnThree);

        title_1 = (TextView) view.findViewById(R.id.title_1);
        ivPic_1 = (ImageView) view.findViewById(R.id.ivPic_1);
        ivVip_1 = (ImageView) view.findViewById(R.id.ivVip_1);
        ivNum_1 = (ImageView) view.findViewById(R.id.ivNum_1);
        title_2 = (TextView) view.findViewById(R.id.title_2);
        ivPic_2 = (ImageView) view.findViewById(R.id.ivPic_2);
        ivVip_2 = (ImageView) view.findViewById(R.id.ivVip_2);
        ivNum_2 = (ImageView) view.findViewById(R.id.ivNum_2);
        title_3 = (TextView) view.findViewById(R.id.title_3);
        ivPic_3 = (ImageView) view.findViewById(R.id.ivPic_3);
        ivVip_3 = (ImageView) view.findViewById(R.id.ivVip_3);
        ivNum_3 = (ImageView) view.findViewById(R.id.ivNum_3);

        lay_1 = view.findViewById(R.id.lay_1);
        lay_2 = view.findViewById(R.id.lay_2);
        lay_3 = view.findViewById(R.id.lay_3);
        selectOne();

    }

    /**
     * Requests the category items at url with caching turned off and delivers onNext on the
     * Activity's main thread. index is 1, 2 or 3 and picks which tab cache the result fills.
     */
    private void getData(String url, final int index) {
        ApiClient.getInstance().setUseCache(false).getService().getCategoryData(url)
                .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<CategoryGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CategoryGsonBean categoryGsonBean) {
                        super.onNext(categoryGsonBean);
                        // A response without data changes neither the caches nor the cards.
                        if (categoryGsonBean.getData() == null)
                            return;
                        if (categoryGsonBean.getData().getItems() != null) {
                            if (index == 1) {
                                listOne = categoryGsonBean.getData().getItems();
                            } else if (index == 2) {
                                listTwo = categoryGsonBean.getData().getItems();
                            } else if (index == 3) {
                                listThree = categoryGsonBean.getData().getItems();
                            }
                            // Any index other than 1 or 2 maps to tab three here.
                            LinearLayout tab = index == 1 ? llBtnOne : index == 2 ? llBtnTwo : llBtnThree;
                            // The user may switch tabs while a request is in flight, so the result
                            // is cached either way but drawn only if its own tab is selected. For
                            // example: click tab two, then tab three before tab two replies;
                            // listTwo is filled, and the cards keep showing tab three.
                            if (tab.isSelected()) {
                                setData(categoryGsonBean.getData().getItems());
                            }
                        }

                    }
                });
    }

    /**
     * Fills up to three cards from the first three list entries; a null list leaves the cards
     * untouched.
     */
    private void setData(List<DFHomeNovelBeans> list) {
        if (list == null) return;
        int size = list.size();
        // The list size picks the visible slots: 0 hides all three, 1 shows only the first, 2
        // shows the first two, and 3 or more shows all.
        switch (size) {
            case 0:
                lay_1.setVisibility(View.INVISIBLE);
                lay_2.setVisibility(View.INVISIBLE);
                lay_3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.INVISIBLE);
                lay_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.VISIBLE);
                lay_3.setVisibility(View.INVISIBLE);
                break;
            default:
                lay_1.setVisibility(View.VISIBLE);
                lay_2.setVisibility(View.VISIBLE);
                lay_3.setVisibility(View.VISIBLE);
                break;
        }
        for (int i = 0; i < list.size(); i++) {
            // Entries past the third have no slot and are skipped.
            if (i > 2) continue;
            final DFHomeNovelBeans model = list.get(i);
            if (model == null) continue;
            if (i == 0) {
                title_1.setText(model.getTitle());
                // A corner-icon URL takes priority: when one is present, the icon is loaded and
                // the VIP badge hidden. When it is absent, the badge shows only if is_vip equals
                // "1", and the icon view is hidden.
                if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                    if ("1".equals(model.getIs_vip())) {
                        ivVip_1.setVisibility(View.VISIBLE);
                    } else {
                        ivVip_1.setVisibility(View.GONE);
                    }
                    ivNum_1.setVisibility(View.GONE);
                } else {
                    ivNum_1.setVisibility(View.VISIBLE);
                    ivVip_1.setVisibility(View.GONE);
                    GlideUtil.displayImage(context, ivNum_1, model.getCover_left_top_icon_url());
                }

                // The cover loads only when the first image exists and has a non-empty URL, drawn
                // rounded with a loading placeholder; otherwise the view keeps its earlier image.
                if (model.getImages() != null && model.getImages().length > 0
                        && model.getImages()[0].getImgUrl() != null
                        && model.getImages()[0].getImgUrl().length() > 0) {
                    GlideUtil.displayRoundImage(context, ivPic_1, model.getImages()[0].getImgUrl(), 3
                            , R.drawable.img_default_loading);
                }
                // The listener captures this model, so every refill rebinds the slot to its new
                // item. It reports the content event, then opens the detail screen with the item's
                // id, object type and title plus type and the module title.
                lay_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                        DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()), model.getObject_type(), model.getTitle(), type, title);
                    }
                });
            } else if (i == 1) {
                // The second card is bound the same way as the first.
                title_2.setText(model.getTitle());
                if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                    if ("1".equals(model.getIs_vip())) {
                        ivVip_2.setVisibility(View.VISIBLE);
                    } else {
                        ivVip_2.setVisibility(View.GONE);
                    }
                    ivNum_2.setVisibility(View.GONE);
                } else {
                    ivNum_2.setVisibility(View.VISIBLE);
                    ivVip_2.setVisibility(View.GONE);

                    GlideUtil.displayImage(context, ivNum_2, model.getCover_left_top_icon_url());
                }
                if (model.getImages() != null && model.getImages().length > 0
                        && model.getImages()[0].getImgUrl() != null
                        && model.getImages()[0].getImgUrl().length() > 0) {
                    GlideUtil.displayRoundImage(context, ivPic_2, model.getImages()[0].getImgUrl(), 3
                            , R.drawable.img_default_loading);
                }
                lay_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                        DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()), model.getObject_type(), model.getTitle(), type, title);
                    }
                });
            } else if (i == 2) {
                // The third card is bound the same way as the first.
                title_3.setText(model.getTitle());
                if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                    if ("1".equals(model.getIs_vip())) {
                        ivVip_3.setVisibility(View.VISIBLE);
                    } else {
                        ivVip_3.setVisibility(View.GONE);
                    }
                    ivNum_3.setVisibility(View.GONE);
                } else {
                    ivNum_3.setVisibility(View.VISIBLE);
                    ivVip_3.setVisibility(View.GONE);
                    GlideUtil.displayImage(context, ivNum_3, model.getCover_left_top_icon_url());
                }
                if (model.getImages() != null && model.getImages().length > 0
                        && model.getImages()[0].getImgUrl() != null
                        && model.getImages()[0].getImgUrl().length() > 0) {
                    GlideUtil.displayRoundImage(context, ivPic_3, model.getImages()[0].getImgUrl(), 3
                            , R.drawable.img_default_loading);
                }
                lay_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                        DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()), model.getObject_type(), model.getTitle(), type, title);
                    }
                });
            }
        }
    }


    /**
     * A null model is ignored. The block rebuilds only when the new title is empty or differs from
     * the stored one: stored "A" with new "A" does nothing, while new "" or "B" rebuilds. The
     * caches are cleared and tab one reselected before setCategoryTitle, so the old module's items
     * are never reused and the new tab-one reply passes the selected-tab check.
     */
    public void refrush(DFHomeNovelContentBeans model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getTitle()) || !model.getTitle().equals(title)) {//如果标题是新的，刷新布局
            title = model.getTitle();
            list = model.getList();
            if (tvTitle != null) {
                tvTitle.setText(model.getTitle());
            }
            listOne = null;
            listTwo = null;
            listThree = null;
            selectOne();
            setCategoryTitle(list);
            setData(list);
        }
    }

    /**
     * Reads the app-wide night-mode flag on each call; it is public, so callers can recolor the
     * block after the mode changes.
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
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_8));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.all_activity_bg));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.white));
        lay_1.setBackgroundColor(context.getResources().getColor(R.color.white));
        title_1.setTextColor(context.getResources().getColor(R.color.text_color_22));
        ivPic_1.setAlpha(1f);
        ivVip_1.setAlpha(1f);
        ivNum_1.setAlpha(1f);
        lay_2.setBackgroundColor(context.getResources().getColor(R.color.white));
        title_2.setTextColor(context.getResources().getColor(R.color.text_color_22));
        ivPic_2.setAlpha(1f);
        ivVip_2.setAlpha(1f);
        ivNum_2.setAlpha(1f);
        lay_3.setBackgroundColor(context.getResources().getColor(R.color.white));
        title_3.setTextColor(context.getResources().getColor(R.color.text_color_22));
        ivPic_3.setAlpha(1f);
        ivVip_3.setAlpha(1f);
        ivNum_3.setAlpha(1f);

    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        lay_1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        title_1.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        ivPic_1.setAlpha(1f);
        ivVip_1.setAlpha(1f);
        ivNum_1.setAlpha(1f);
        lay_2.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        title_2.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        ivPic_2.setAlpha(1f);
        ivVip_2.setAlpha(1f);
        ivNum_2.setAlpha(1f);
        lay_3.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        title_3.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        ivPic_3.setAlpha(0.8f);
        ivVip_3.setAlpha(0.8f);
        ivNum_3.setAlpha(0.8f);
    }

    /**
     * A cached list with at least one item is shown at once; otherwise the tab's URL is fetched.
     * Because the tab is selected just before the fetch, its reply will be drawn. An empty result
     * is cached as an empty list, so the next click fetches again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBtnOne:
                selectOne();
                if (listOne != null && listOne.size() > 0) {
                    setData(listOne);
                } else {
                    getData(urlOne, 1);
                }
                break;
            case R.id.llBtnTwo:
                selectTwo();
                if (listTwo != null && listTwo.size() > 0) {
                    setData(listTwo);
                } else {
                    getData(urlTwo, 2);
                }
                break;
            case R.id.llBtnThree:
                selectThree();
                if (listThree != null && listThree.size() > 0) {
                    setData(listThree);
                } else {
                    getData(urlThree, 3);
                }
                break;
        }
    }

    /**
     * Each select method marks exactly one tab selected, gives it white text and the other two the
     * red title color; getData's response handler reads this selected state.
     */
    private void selectThree() {
        llBtnOne.setSelected(false);
        llBtnTwo.setSelected(false);
        llBtnThree.setSelected(true);
        tvBtnOne.setTextColor(getResources().getColor(R.color.top_title_red_color));
        tvBtnTwo.setTextColor(getResources().getColor(R.color.top_title_red_color));
        tvBtnThree.setTextColor(getResources().getColor(R.color.white));
    }

    private void selectTwo() {
        llBtnOne.setSelected(false);
        llBtnTwo.setSelected(true);
        llBtnThree.setSelected(false);
        tvBtnOne.setTextColor(getResources().getColor(R.color.top_title_red_color));
        tvBtnTwo.setTextColor(getResources().getColor(R.color.white));
        tvBtnThree.setTextColor(getResources().getColor(R.color.top_title_red_color));
    }

    private void selectOne() {
        llBtnOne.setSelected(true);
        llBtnTwo.setSelected(false);
        llBtnThree.setSelected(false);
        tvBtnOne.setTextColor(getResources().getColor(R.color.white));
        tvBtnTwo.setTextColor(getResources().getColor(R.color.top_title_red_color));
        tvBtnThree.setTextColor(getResources().getColor(R.color.top_title_red_color));
    }
}
