/*
 * Binds one novel entry in an adapter-based list, either plainly or with a search keyword
 * highlighted, and opens the matching screen when the row is tapped. getChildView looks up the
 * views and must run before either setChildView overload, because both write to them. Both
 * overloads go through handleViewDisplay, which fills tags, title, author, description, cover and
 * status. The keyword overload then rewrites tags, title, description and author with
 * DiaobaoUtil.textLighterColor highlighting. The bean, keyword and singlePage fields saved while
 * binding decide in onClick whether a tap opens the user's chapter list, a story detail screen or
 * a novel detail screen.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TagsUtil;

public class NovelMessageViewHolder extends BaseAdapterViewHolder implements View.OnClickListener {
    MineNovelBean bean;
    Handler mHandler;
    /**
     * Display mode saved while binding: 1 hides cover and status and makes a tap open
     * StoryDetailsActivity, while any other value shows them and opens NovelDetailsActivity.
     */
    private int singlePage;

    private View lay;
    private ImageView ivPic;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvAuthorDesc;
    private TextView tvState;
    /**
     * Set only by the keyword overload, so a plain bind keeps the earlier value (null at first),
     * which is still passed to NovelDetailsActivity on tap.
     */
    private String keyword;
    private TextView tvTag1;
    private TextView tvTag2;

    public NovelMessageViewHolder(Context context, int resId) {
        super(context, resId, R.layout.adapter_search_novel_item);
    }

    @Override
    public void getChildView(View convertView) {

        lay = convertView.findViewById(R.id.lay);
        ivPic = convertView.findViewById(com.welrara.douhua.R.id.ivPic);
        tvTitle = convertView.findViewById(com.welrara.douhua.R.id.tvTitle);
        tvDesc = convertView.findViewById(com.welrara.douhua.R.id.tvDesc);
        tvAuthorDesc = convertView.findViewById(com.welrara.douhua.R.id.tvAuthorDesc);
        tvState = convertView.findViewById(com.welrara.douhua.R.id.tvState);
        tvTag1 = convertView.findViewById(com.welrara.douhua.R.id.tvTag1);
        tvTag2 = convertView.findViewById(com.welrara.douhua.R.id.tvTag2);

        // Only the row container is wired here; tag click listeners are attached on each bind in
        // handleViewDisplay.
        lay.setOnClickListener(this);

    }

    /**
     * Tags of the last bound item; they are replaced only when the new item has at least one tag.
     */
    public TagsBean[] titleLabels;

    @Override
    public void setChildView(Object object, int singlePage) {

        // Any exception from the cast or the view updates is printed and swallowed, leaving a
        // partly bound row; singlePage is saved only after handleViewDisplay completes.
        try {
            bean = (MineNovelBean) object;
            handleViewDisplay(bean, singlePage);
            this.singlePage = singlePage;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exact, case-sensitive match of the keyword against the item's alternate names; null aliases
     * or a null or empty keyword give false, and keyword "X" with aliases {"Y","X"} gives true.
     */
    private boolean isAliases(String keyword, String[] aliases) {
        if (aliases == null) {
            return false;
        }
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        for (int i = 0; i < aliases.length; i++) {
            if (keyword.equals(aliases[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChildView(Object object, String keyword, int type) {
        this.keyword = keyword;
        bean = (MineNovelBean) object;
        // Unlike the plain overload, this one catches no exceptions, and it stores singlePage
        // before handleViewDisplay runs.
        this.singlePage = type;
        handleViewDisplay(bean, type);
        // Redoes the tag views after handleViewDisplay to add highlighting; the click listeners
        // attached there stay in place.
        if (bean.getTags() != null && bean.getTags().length > 0) {
            titleLabels = bean.getTags();
            String strings[] = TagsUtil.convertTagbeans2Strings(titleLabels);
            if (strings == null || strings.length <= 0) {
                tvTag1.setVisibility(View.GONE);
            } else {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(DiaobaoUtil.textLighterColor(strings[0], keyword));

                if (strings.length > 1) {
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag2.setText(DiaobaoUtil.textLighterColor(strings[1], keyword));
                } else {
                    tvTag2.setVisibility(View.GONE);
                }
            }

        } else {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
        }

        // When the keyword is an alias, the title shows just the highlighted keyword and the
        // description reads "又名：" plus the real title, a space and the description, without
        // highlighting; for example, alias "B" with title "A" puts "B" in the title and "又名：A "
        // and the description below it.
        if (isAliases(keyword, bean.getAliases())) {
            tvTitle.setText(DiaobaoUtil.textLighterColor(keyword, keyword));
            StringBuilder sb = new StringBuilder();
            sb.append("又名：").append(bean.getTitle()).append(" ").append(bean.getDes());
            tvDesc.setText(sb);
        } else {
            tvTitle.setText(DiaobaoUtil.textLighterColor(bean.getTitle(), keyword));
            // Otherwise line feeds are filtered from the description before it is highlighted.
            tvDesc.setText(DiaobaoUtil.textLighterColor(StringUtil.filterLineFeed(bean.getDes()), keyword));
        }

        if (bean.getAuthor() == null || bean.getAuthor().equals("")) {
            tvAuthorDesc.setText("佚名");
        } else {
            tvAuthorDesc.setText(DiaobaoUtil.textLighterColor(bean.getAuthor(), keyword));
        }
    }

    /**
     * Resets this.bean so the plain path and later clicks see the same item.
     */
    private void handleViewDisplay(MineNovelBean bean, int singlePage) {
        this.bean = bean;
        if (bean.getTags() != null && bean.getTags().length > 0) {
            final String[] strings = TagsUtil.convertTagbeans2Strings(bean.getTags());
            titleLabels = bean.getTags();

            if (strings == null || strings.length <= 0) {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            } else {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(strings[0]);
                // Each listener captures this bind's local strings array and singlePage parameter,
                // so a tap uses the values from that bind.
                tvTag1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TagsUtil.openWeexTagActivity(mContext, strings[0], 18, singlePage);

                    }
                });
                // With one tag the second view is hidden; with two or more, only the first two are
                // shown.
                if (strings.length == 1) {
                    tvTag2.setVisibility(View.GONE);
                } else {
                    tvTag2.setText(strings[1]);
                    tvTag2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagsUtil.openWeexTagActivity(mContext, strings[1], 18, singlePage);

                        }
                    });
                    tvTag2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
        }
        tvTitle.setText(bean.getTitle());

        if (bean.getAuthor() != null && !bean.getAuthor().equals("")) {
            tvAuthorDesc.setText(bean.getAuthor());
        } else {
            tvAuthorDesc.setText("佚名");
        }
        // Replacing \s+ with an empty string removes every whitespace run, so "a b\nc" becomes
        // "abc"; a null description shows as empty.
        tvDesc.setText(bean.getDes() == null ? "" : bean.getDes().replaceAll("\\s+", ""));

        if (singlePage == 1) {
            tvState.setVisibility(View.GONE);
            ivPic.setVisibility(View.GONE);
        } else {
            String imgUrl = "";
            // Only the first image is used; with no images, an empty URL is passed to GlideUtil
            // together with the default loading drawable.
            if (bean.getImages() != null && bean.getImages().length > 0) {
                imgUrl = bean.getImages()[0].getImgUrl();
            }
            GlideUtil.displayRoundImage(ivPic, imgUrl, 2, R.drawable.img_default_loading_l);
            // A published item shows "完结" in btn_green_noraml when finished is "1", and "连载" in
            // text_color_8993A3 otherwise.
            if (isSendAtricle(bean)) {
                tvState.setVisibility(View.VISIBLE);
                if ("1".equals(bean.getFinished())) {
                    tvState.setText("完结");
                    tvState.setTextColor(ContextCompat.getColor(mContext,R.color.btn_green_noraml));
                } else {
                    tvState.setText("连载");
                    tvState.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_8993A3));
                }

            } else {
                tvState.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;

    }

    /**
     * 是否发布过文章
     */
    private boolean isSendAtricle(MineNovelBean taBean) {
        // True only for a status of exactly "1"; null or any other value gives false.
        if (taBean.getStatus() != null && taBean.getStatus().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.lay) {
            if (bean != null) {
                // An unpublished item (status "0") that belongs to the signed-in user opens its
                // chapter list; because of short-circuiting, bean.getUser() is read only when the
                // status is "0".
                if ("0".equals(bean.getStatus()) && AccountService.getInstance().isUserSelf(bean.getUser().getUserId())) {
                    NovelCreateServices.enterNovelCreateList(mContext, bean.getId(), bean.getTitle());
                } else {
                    if (singlePage == 1) {
                        // Integer.parseInt throws on a non-numeric id; FLAG_ACTIVITY_NEW_TASK is
                        // needed when mContext is not an Activity.
                        StoryDetailsActivity.Companion.startActivity(mContext, Integer.parseInt(bean.getId()), Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        NovelDetailsActivity.Companion.startActivity(mContext, Integer.parseInt(bean.getId()), keyword, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        }
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int resId) {
        // Returns a new holder of this type for the same context and resource id.
        return new NovelMessageViewHolder(context, resId);
    }


}
