/*
 * Binds category items into rows that show a title, a VIP badge, a description, the author's
 * nickname, up to two tags and a rounded cover image. Items come in through the constructor or
 * refrush, and getItem and getItemCount both treat a missing list as empty. Each bound row gets a
 * click listener that first records a content event from the stored event bean, type and page
 * type, then opens the novel detail screen through DfhomeNovelAdapter3 with the item's id, object
 * type and title plus the stored type and card title. Every bind ends by styling the row from the
 * app-wide night-mode flag.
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
import com.brabedex.doufu.bean.CategoryPlusGsonBean;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.TextUtil;

import java.util.List;

public class NovelCategoryAdapter extends RecyclerView.Adapter<NovelCategoryAdapter.ViewHolder> {
    private List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list;
    private Context context;
    private String type;
    private String cardTitle;
    private EventBean eventBean;
    private String pageType;

    public NovelCategoryAdapter(Context context, List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list, String type
            , String cardTitle, EventBean eventBean, String pageType) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.cardTitle = cardTitle;
        this.eventBean = eventBean;
        this.pageType = pageType;
    }


    /**
     * Returns null rather than throwing when no list is set or the index is past the end; with 3
     * items getItem(3) is null, and onBindViewHolder then leaves that row untouched.
     */
    public CategoryPlusGsonBean.CategoryBean.CategoryItem getItem(int i) {
        if (list != null && list.size() > i) {
            return list.get(i);
        }
        return null;
    }

    /**
     * A non-null list replaces the current reference, while null empties the current list in
     * place; both paths then rebind every row with notifyDataSetChanged.
     */
    public void refrush(List<CategoryPlusGsonBean.CategoryBean.CategoryItem> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Child views are looked up once here and kept in the holder, so binding never calls
        // findViewById.
        View v = LayoutInflater.from(context).inflate(R.layout.topic_nomal_item, null);
        ViewHolder holder = new ViewHolder(v);
        holder.title = v.findViewById(R.id.title);
        holder.ivPic = v.findViewById(R.id.ivPic);
        holder.ivVip = v.findViewById(R.id.ivVip);
        holder.lay = v.findViewById(R.id.lay);
        holder.ivNum = v.findViewById(R.id.ivNum);
        holder.tvAuthorDesc = v.findViewById(R.id.tvAuthorDesc);
        holder.tvDesc = v.findViewById(R.id.tvDesc);
        holder.tvTag1 = v.findViewById(R.id.tvTag1);
        holder.tvTag2 = v.findViewById(R.id.tvTag2);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        CategoryPlusGsonBean.CategoryBean.CategoryItem model = getItem(i);
        if (model != null) {
            holder.title.setText(model.getTitle());
            // The badge shows only when is_vip is exactly the string "1"; calling equals on the
            // literal also makes a null value hide it instead of throwing.
            if ("1".equals(model.getIs_vip())) {
                holder.ivVip.setVisibility(View.VISIBLE);
            } else {
                holder.ivVip.setVisibility(View.GONE);
            }
            // The rank-number icon is hidden for every row in this adapter.
            holder.ivNum.setVisibility(View.GONE);
            // Text falls back from description to brief to an empty string; setting the empty
            // string clears text left behind by a recycled row.
            if (!TextUtil.isEmpty(model.getDescription())) {
                holder.tvDesc.setText(model.getDescription());
            } else if (!TextUtil.isEmpty(model.getBrief())) {
                holder.tvDesc.setText(model.getBrief());
            } else {
                holder.tvDesc.setText("");
            }
            if (model.getUser() != null) {
                holder.tvAuthorDesc.setText(model.getUser().getNickname());
            } else {
                holder.tvAuthorDesc.setText("");
            }
            // At most the first two tags are shown, and each slot is hidden when its entry is
            // absent or null; a tags array of length 1 shows tvTag1 and hides tvTag2.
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
            // With no cover, the placeholder is set directly so a recycled row does not keep an
            // earlier cover; otherwise GlideUtil loads the cover with corner argument 3 and the
            // same placeholder.
            if (!TextUtils.isEmpty(model.getCover())) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getCover(), 3, R.drawable.img_default_loading_l);
            } else {
                holder.ivPic.setImageResource(R.drawable.img_default_loading_l);
            }
            // The listener is replaced on each bind and uses the model from that bind, so a
            // recycled row always opens its current item; the event is recorded before navigation
            // starts.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                    DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()),
                            String.valueOf(model.getObject_type()), model.getTitle(), type, cardTitle);
                }
            });
            // Styling is reapplied on each bind, so rows pick up the current night-mode flag
            // whenever they are rebound.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    /**
     * Reads the global flag at call time, not at construction, so a mode switch shows up once rows
     * are rebound.
     */
    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivPic.setAlpha(1.0f);
        holder.ivVip.setAlpha(1.0f);
        holder.ivNum.setAlpha(1.0f);
    }

    /**
     * Night styling uses a dark background and dark-theme title color and dims all three images to
     * 80% opacity; dayBg restores full opacity.
     */
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha(0.8f);
        holder.ivVip.setAlpha(0.8f);
        holder.ivNum.setAlpha(0.8f);
    }

    /**
     * The fields are filled by onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView ivPic;
        ImageView ivVip;
        View lay;
        ImageView ivNum;
        TextView tvAuthorDesc;
        TextView tvTag1;
        TextView tvTag2;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
