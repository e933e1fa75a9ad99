/*
 * Builds a section card that shows up to five author rows, each with a round avatar, a nickname
 * and an optional description, under a title row that can hold a "more" or a rule button. Each
 * data constructor inflates author_five_view and caches its views. It stores the title, more URL
 * and event data in fields and applies day or night colours. It then wires the header buttons,
 * fills the rows through setData and adds the inflated tree as its child. setData picks how many
 * of the five fixed rows to show from the list size and passes each entry to setItemUI. refrush
 * can later swap in new data, and changeDayModelBg can be called again to recolour the card.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.util.GlideCircleTransform;

import java.util.List;

/**
 * The card has five fixed row slots. The three framework-style constructors add no children and
 * leave every view field null; only the two data constructors build content.
 */
public class AuthorFiveItemView extends LinearLayout {
    private View root_layout, llMore, linearLayout0, llRule;
    private TextView tvTitle, tv_more;
    /**
     * type is set only by the DFHomeNovelContentBeans constructor. On the ChoiceTopicBean path it
     * stays null and is passed to the event calls and the more-activity launcher as null.
     */
    private String moreUrl, title, type;
    private Context context;
    private View rl_dfnovel_layout1;
    private View lay_1,lay_2,lay_3,lay_4,lay_5;
    private TextView title_1,title_2,title_3,title_4,title_5;
    private ImageView ivPic_1,ivPic_2,ivPic_3,ivPic_4,ivPic_5;
    private TextView tvDesc_1,tvDesc_2,tvDesc_3,tvDesc_4,tvDesc_5;
    private View topSpacView;
    /**
     * Read by the click listeners when they fire. refrush never replaces it, so clicks keep using
     * the event data from construction.
     */
    private EventBean eventBean;
    private List<DFHomeNovelBeans> list;
    /**
     * Defaults to an empty string, so the ChoiceTopicBean path passes "" rather than null to the
     * event calls.
     */
    private String pageType = "";

    public AuthorFiveItemView(Context context) {
        super(context);
    }

    public AuthorFiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorFiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the card from a ChoiceTopicBean, whose authors come from getAuthorList.
     * initContentView has to run before changeDayModelBg, because the colour methods recolour all
     * five rows as well as the header.
     */
    public AuthorFiveItemView(final Context context, final ChoiceTopicBean model) {
        this(context);
        // With a null parent, the XML layout attributes on the layout's root are not applied.
        // addView at the end attaches the tree with this LinearLayout's default params.
        View v = LayoutInflater.from(context).inflate(R.layout.author_five_view, null);
        this.context = context;
        linearLayout0 = v.findViewById(R.id.home_dfnovel_layout0);
        rl_dfnovel_layout1 = v.findViewById(R.id.rl_dfnovel_layout1);
        topSpacView = v.findViewById(R.id.home_dfnovel_layout_space);
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        root_layout = v.findViewById(R.id.root_layout);
        tvTitle = v.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = v.findViewById(R.id.llMore);
        llRule = v.findViewById(R.id.llRule);
        tvTitle.setText(model.getTitle());
        moreUrl = model.getMoreUrl();
        title = model.getTitle();
        eventBean = model.getEventData();
        initContentView(v);
        changeDayModelBg();

        list = model.getAuthorList();
        // The more click records an event first. A URL containing "/weex/" then opens in
        // SimpleWeexActivity; any other value, null included, goes to
        // DfhomeNovelAdapter3.goToNovelMoreActivity. moreUrl and title are read from the fields at
        // click time, so a later refrush changes the target.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventUtil.addRightTopBtnEvent(context,eventBean,type,pageType);

                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
            }
        });
        // The rule click reads its URL and title from the original model, not from the fields, so
        // refrush does not change where it goes. It opens BrowseActivity with the extras "URL" and
        // "title".
        llRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", model.getMoreUrl());
                intent.putExtra("title", model.getTitle());
                context.startActivity(intent);
            }
        });

        // Type 1 shows only the more button, type 3 only the rule button, and any other value
        // hides both; for example, type 2 gives a header with neither button.
        if (model.getType() == 1) {
            llMore.setVisibility(View.VISIBLE);
            llRule.setVisibility(View.GONE);
        } else if (model.getType() == 3) {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.GONE);
        }
        // setData needs the row views cached by initContentView above.
        setData(list);
        addView(v);
    }

    /**
     * Same build as the constructor above, but from a DFHomeNovelContentBeans: authors come from
     * getList and the more URL from getMore_url. type and pageType are stored first so that the
     * listeners and setItemUI can pass them on.
     */
    public AuthorFiveItemView(final Context context,final DFHomeNovelContentBeans model,String type,String pageType) {
        this(context);
        View v = LayoutInflater.from(context).inflate(R.layout.author_five_view, null);
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        linearLayout0 = v.findViewById(R.id.home_dfnovel_layout0);
        rl_dfnovel_layout1 = v.findViewById(R.id.rl_dfnovel_layout1);
        topSpacView = v.findViewById(R.id.home_dfnovel_layout_space);
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        root_layout = v.findViewById(R.id.root_layout);
        tvTitle = v.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = v.findViewById(R.id.llMore);
        llRule = v.findViewById(R.id.llRule);
        tvTitle.setText(model.getTitle());
        moreUrl = model.getMore_url();
        title = model.getTitle();
        eventBean = model.getEventData();
        initContentView(v);
        changeDayModelBg();

        list = model.getList();
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventUtil.addRightTopBtnEvent(context,eventBean,type,pageType);
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
            }
        });
        llRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", model.getMore_url());
                intent.putExtra("title", model.getTitle());
                context.startActivity(intent);
            }
        });

        if (model.getType() == 1) {
            llMore.setVisibility(View.VISIBLE);
            llRule.setVisibility(View.GONE);
        } else if (model.getType() == 3) {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.GONE);
        }
        setData(list);
        addView(v);
    }

    /**
     * Caches the title, avatar, description and container of each of the five rows from the
     * inflated tree. setData, setItemUI and the colour methods use these fields without null
     * checks, so this must run before any of them.
     */
    public void initContentView(View v) {
        title_1 = v.findViewById(R.id.title_1);
        ivPic_1 = v.findViewById(com.welrara.douhua.R.id.ivPic_1);

        title_2 = v.findViewById(R.id.title_2);
        ivPic_2 = v.findViewById(com.welrara.douhua.R.id.ivPic_2);

        title_3 = v.findViewById(R.id.title_3);
        ivPic_3 = v.findViewById(com.welrara.douhua.R.id.ivPic_3);

        title_4 = v.findViewById(R.id.title_4);
        ivPic_4 = v.findViewById(R.id.ivPic_4);

        title_5 = v.findViewById(R.id.title_5);
        ivPic_5 = v.findViewById(R.id.ivPic_5);

        tvDesc_1 = v.findViewById(R.id.tvDesc_1);
        tvDesc_2 = v.findViewById(R.id.tvDesc_2);
        tvDesc_3 = v.findViewById(R.id.tvDesc_3);
        tvDesc_4 = v.findViewById(R.id.tvDesc_4);
        tvDesc_5 = v.findViewById(R.id.tvDesc_5);
        lay_1 = v.findViewById(R.id.lay_1);
        lay_2 = v.findViewById(R.id.lay_2);
        lay_3 = v.findViewById(R.id.lay_3);
        lay_4 = v.findViewById(R.id.lay_4);
        lay_5 = v.findViewById(R.id.lay_5);
    }

    /**
     * A null list leaves every row as it was. Otherwise the switch shows the first min(size, 5)
     * rows and hides the rest. For example, size 3 shows rows 1 to 3 and hides rows 4 and 5, and
     * size 7 falls to the default case and shows all five.
     */
    private void setData(List<DFHomeNovelBeans> list) {
        if (list != null) {
            switch (list.size()){
                case 0:
                    lay_1.setVisibility(GONE);
                    lay_2.setVisibility(GONE);
                    lay_3.setVisibility(GONE);
                    lay_4.setVisibility(GONE);
                    lay_5.setVisibility(GONE);
                    break;
                case 1:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(GONE);
                    lay_3.setVisibility(GONE);
                    lay_4.setVisibility(GONE);
                    lay_5.setVisibility(GONE);
                    break;
                case 2:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(VISIBLE);
                    lay_3.setVisibility(GONE);
                    lay_4.setVisibility(GONE);
                    lay_5.setVisibility(GONE);
                    break;
                case 3:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(VISIBLE);
                    lay_3.setVisibility(VISIBLE);
                    lay_4.setVisibility(GONE);
                    lay_5.setVisibility(GONE);
                    break;
                case 4:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(VISIBLE);
                    lay_3.setVisibility(VISIBLE);
                    lay_4.setVisibility(VISIBLE);
                    lay_5.setVisibility(GONE);
                    break;
                case 5:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(VISIBLE);
                    lay_3.setVisibility(VISIBLE);
                    lay_4.setVisibility(VISIBLE);
                    lay_5.setVisibility(VISIBLE);
                    break;
                default:
                    lay_1.setVisibility(VISIBLE);
                    lay_2.setVisibility(VISIBLE);
                    lay_3.setVisibility(VISIBLE);
                    lay_4.setVisibility(VISIBLE);
                    lay_5.setVisibility(VISIBLE);
                    break;
            }

            // Fills rows by position. A null entry leaves its row's content untouched, and the
            // else branch ends the loop at index 5, so entries past the fifth are never drawn.
            for (int i = 0; i < list.size(); i++) {
                DFHomeNovelBeans model = list.get(i);
                if (model != null) {
                    if (i == 0) {
                        setItemUI(model,ivPic_1,lay_1,title_1,tvDesc_1);
                    } else if (i == 1) {
                        setItemUI(model,ivPic_2,lay_2,title_2,tvDesc_2);
                    } else if( i == 2){
                        setItemUI(model,ivPic_3,lay_3,title_3,tvDesc_3);
                    }else if( i == 3){
                        setItemUI(model,ivPic_4,lay_4,title_4,tvDesc_4);
                    }else if( i == 4){
                        setItemUI(model,ivPic_5,lay_5,title_5,tvDesc_5);
                    }else{
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills a row only when the entry has a user: the nickname goes to the title, the icon loads
     * when it is non-empty, the description is shown or hidden, and a click handler is set.
     * Without a user, the row keeps whatever it showed before.
     */
    private void setItemUI(final DFHomeNovelBeans model,ImageView ivPic,View lay,TextView title,TextView tvDesc) {
        if (model != null) {
            if (model.getUser()!=null) {
                title.setText(model.getUser().getNickname());
                if (!TextUtils.isEmpty(model.getUser().getIcon())){
                    // The icon URL passes through Constant.changeUrlHost before loading. Glide
                    // centre-crops it, skips the appearance animation and applies
                    // GlideCircleTransform with the colour #e5e5e5.
                    String icon = Constant.changeUrlHost(model.getUser().getIcon());
                    Glide.with(context)
                            .load(icon)
                            .centerCrop()
                            .dontAnimate()
                            .transform(new GlideCircleTransform(context, 1, Color.parseColor("#e5e5e5")))
                            .into(ivPic);
                }

                if(!TextUtils.isEmpty(model.getDesc())){
                    tvDesc.setVisibility(VISIBLE);
                    tvDesc.setText(model.getDesc());
                }else{
                    tvDesc.setVisibility(GONE);
                }

                // The click reports the content event with the card's event data, type and
                // pageType. It then checks getUser again and, if the user is present, opens
                // UserDetailActivity for that user's uid.
                lay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengEventUtil.addContentEvent(context,eventBean,type,pageType);
                        if (model.getUser()!=null) {
                            UserDetailActivity.Companion.startActivity(context, model.getUser().getUid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the data only when the new title is empty or differs from the stored one. For
     * example, stored "A" and new "A" does nothing, while a new "" always refreshes. Here the more
     * button's visibility depends only on whether the more URL is non-empty; the rule button and
     * the event data are left as they were.
     */
    public void refrush(DFHomeNovelContentBeans bean) {
        if (bean != null&&(TextUtils.isEmpty(bean.getTitle()) || !bean.getTitle().equals(title))) {
            moreUrl = bean.getMore_url();
            title = bean.getTitle();
            list =  bean.getList();
            if (llMore != null) {
                if (!TextUtils.isEmpty(bean.getMore_url()))
                    llMore.setVisibility(VISIBLE);
                else
                    llMore.setVisibility(GONE);
            }
            if (tvTitle != null) {
                tvTitle.setText(bean.getTitle());
            }

            setData(list);
        }
    }

    /**
     * Reads the application's night flag on every call, so calling this again after the mode
     * changes recolours the header and all five rows.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * Sets the day colours for the frame, header and every row. Each view field it touches must
     * already be found, so it cannot run before the views are cached.
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.white));

        setItemDayBg(lay_1,title_1,ivPic_1);
        setItemDayBg(lay_2,title_2,ivPic_2);
        setItemDayBg(lay_3,title_3,ivPic_3);
        setItemDayBg(lay_4,title_4,ivPic_4);
        setItemDayBg(lay_5,title_5,ivPic_5);

    }

    /**
     * Day colours for one row. The avatar alpha is reset to 1 here and in the night variant alike.
     */
    private void setItemDayBg(View lay, TextView title, ImageView iv){
        lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        title.setTextColor(context.getResources().getColor(R.color.text_color_727885));
        iv.setAlpha(1.0f);
    }

    private void setItemNigntBg(View lay, TextView title, ImageView iv){
        lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        iv.setAlpha(1.0f);
    }

    /**
     * Night counterpart of dayBg, covering the same header views and all five rows.
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        rl_dfnovel_layout1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));

        setItemNigntBg(lay_1,title_1,ivPic_1);
        setItemNigntBg(lay_2,title_2,ivPic_2);
        setItemNigntBg(lay_3,title_3,ivPic_3);
        setItemNigntBg(lay_4,title_4,ivPic_4);
        setItemNigntBg(lay_5,title_5,ivPic_5);
    }
}
