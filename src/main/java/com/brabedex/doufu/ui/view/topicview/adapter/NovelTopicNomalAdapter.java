/*
 * Shows a list of novel beans as cards with title, cover, a corner badge or VIP marker,
 * description, author and up to two tags, styled for day or night mode. Items come in through the
 * constructor or refrush. onBindViewHolder reads each one through the bounds-checked getItem, and
 * both getItem and getItemCount treat a null list as empty. A card click records a content event
 * from the stored eventBean, type and pageType, then opens the novel detail screen. A tag click
 * opens the tag screen with that tag's text. The theme is read from an application-wide flag on
 * every bind, so a mode switch shows only once rows are bound again.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StringUtil;

import java.util.List;

public class NovelTopicNomalAdapter extends RecyclerView.Adapter<NovelTopicNomalAdapter.ViewHolder> {
    private Context context;
    private List<DFHomeNovelBeans> list;
    /**
     * type, cardTitle and pageType are never inspected here; they are only passed unchanged to the
     * event and navigation calls.
     */
    private String type;
    private String cardTitle;
    private EventBean eventBean;
    private String pageType;

    public NovelTopicNomalAdapter(Context context, List<DFHomeNovelBeans> list, String type, String cardTitle, EventBean eventBean, String pageType) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.cardTitle = cardTitle;
        this.eventBean = eventBean;
        this.pageType = pageType;
    }

    /**
     * Returns null when the list is null or pos is not below its size, e.g. size 3 and pos 3 gives
     * null; onBindViewHolder then leaves the row unbound.
     */
    public DFHomeNovelBeans getItem(int pos) {
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the new list reference
     * replaces the old one and a full rebind is requested, because no finer-grained change notice
     * is worked out.
     */
    public void refrush(List<DFHomeNovelBeans> list_) {
        if (list_ != null) {
            list = list_;
            notifyDataSetChanged();
        }
    }

    @Override
    public NovelTopicNomalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and cached in the holder, so binding does no
        // view-tree searches.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_nomal_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.title = view.findViewById(R.id.title);
        holder.ivPic = view.findViewById(R.id.ivPic);
        holder.ivVip = view.findViewById(R.id.ivVip);
        holder.tvTag1 = view.findViewById(R.id.tvTag1);
        holder.tvTag2 = view.findViewById(R.id.tvTag2);
        holder.tvDesc = view.findViewById(R.id.tvDesc);
        holder.tvAuthorDesc = view.findViewById(R.id.tvAuthorDesc);
        holder.lay = view.findViewById(R.id.lay);
        holder.ivNum = view.findViewById(R.id.ivNum);
        return holder;
    }

    @Override
    public void onBindViewHolder(NovelTopicNomalAdapter.ViewHolder holder, final int position) {
        DFHomeNovelBeans model = getItem(position);
        if (model != null) {
            holder.title.setText(model.getTitle());
            // A non-empty corner icon URL wins: ivNum shows the loaded icon and ivVip is hidden
            // even for VIP items. With no URL, ivVip shows only when is_vip equals "1" exactly,
            // and ivNum is hidden. Every branch sets both visibilities, which a reused holder
            // needs.
            if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                if ("1".equals(model.getIs_vip())) {
                    holder.ivVip.setVisibility(View.VISIBLE);
                } else {
                    holder.ivVip.setVisibility(View.GONE);
                }
                holder.ivNum.setVisibility(View.GONE);
            } else {
                holder.ivNum.setVisibility(View.VISIBLE);
                holder.ivVip.setVisibility(View.GONE);
                GlideUtil.displayImage(context, holder.ivNum, model.getCover_left_top_icon_url());
            }

            // description2 takes precedence when it is non-empty; otherwise des is shown. Either
            // text goes through filterLineFeed first.
            if (model.getDescription2() != null && model.getDescription2().length() > 0) {
                holder.tvDesc.setText(StringUtil.filterLineFeed(model.getDescription2()));
            } else {
                holder.tvDesc.setText(StringUtil.filterLineFeed(model.getDes()));
            }
            holder.tvAuthorDesc.setText(model.getAuthor());

            // At most the first two tags are shown, and a null entry hides its view. For example,
            // tags [A] shows A in tvTag1 and hides tvTag2, while a null or empty array hides both.
            if (model.getTags() != null && model.getTags().length > 0) {
                if (model.getTags()[0] != null) {
                    holder.tvTag1.setText(model.getTags()[0].getName());
                    holder.tvTag1.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTag1.setVisibility(View.GONE);
                }
                if (model.getTags().length > 1 && model.getTags()[1] != null) {
                    holder.tvTag2.setText(model.getTags()[1].getName());
                    holder.tvTag2.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTag2.setVisibility(View.GONE);
                }
            } else {
                holder.tvTag1.setVisibility(View.GONE);
                holder.tvTag2.setVisibility(View.GONE);
            }

            // Only the first image is used, drawn rounded with the value 3 and the loading
            // drawable as placeholder. A missing or empty URL sets the placeholder directly, so a
            // reused holder does not keep the previous item's cover.
            if (model.getImages() != null && model.getImages().length > 0 && model.getImages()[0].getImgUrl() != null && model.getImages()[0].getImgUrl().length() > 0) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getImages()[0].getImgUrl(), 3, R.drawable.img_default_loading);
            } else {
                holder.ivPic.setImageResource(R.drawable.img_default_loading);
            }

            // Listeners are set again on each bind and capture this row's model. The event is
            // recorded before navigating, and the id is turned into a string for the call.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                    DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()), model.getObject_type(), model.getTitle(), type, cardTitle);
                }
            });

            // The tag name is read back from the view's text rather than from the bean, so the
            // click sends whatever name was last bound into tvTag1.
            holder.tvTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag1.getText().toString(), type);
                }
            });

            holder.tvTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag2.getText().toString(), type);
                }
            });

            // Theme colors are applied after the content on every bind, so a reused holder always
            // matches the current mode.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Fields are package-private and are filled by onCreateViewHolder rather than by the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView ivPic, ivVip, ivNum;
        TextView tvTag1, tvTag2, tvDesc, tvAuthorDesc;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The night flag is read from the application instance on each call and is not cached.
     */
    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    /**
     * Resets the three images to alpha 1 so that a holder last bound in night mode does not stay
     * dimmed.
     */
    private void dayBg(NovelTopicNomalAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_1));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_color_727885));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));
        holder.ivPic.setAlpha(1f);
        holder.ivVip.setAlpha(1f);
        holder.ivNum.setAlpha(1f);
    }

    /**
     * Dims the three images to alpha 0.8; dayBg restores them, so the two methods must keep
     * setting the same set of views.
     */
    private void darkBg(NovelTopicNomalAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));
        holder.ivPic.setAlpha(0.8f);
        holder.ivVip.setAlpha(0.8f);
        holder.ivNum.setAlpha(0.8f);
    }
}
