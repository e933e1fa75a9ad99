/*
 * Shows a ranked list of novel beans as rows with a 1-based rank number, title, author nickname
 * and cover, styled for day or night mode. The list is set only in the constructor, and getItem
 * and getItemCount treat a null list as empty. Rows at positions 0 to 2 get a fixed rank color in
 * both themes; later rows get a theme color. A row click logs a content event with eventData and
 * opens the novel detail screen by id.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;

import java.util.List;

public class NovelTopicRankAdapter extends RecyclerView.Adapter<NovelTopicRankAdapter.ViewHolder> {
    private Context context;
    private List<DFHomeNovelBeans> list;
    /**
     * Passed unchanged to the click event; the adapter never reads it.
     */
    private EventBean eventData;

    public NovelTopicRankAdapter(Context context, List<DFHomeNovelBeans> list, EventBean eventData) {
        this.list = list;
        this.context = context;
        this.eventData = eventData;
    }

    /**
     * Returns null when the list is null or pos is not below its size; onBindViewHolder then skips
     * the row.
     */
    public DFHomeNovelBeans getItem(int pos) {
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    @Override
    public NovelTopicRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once and cached in the holder for every later bind.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_rank_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvRank = view.findViewById(R.id.tvRank);
        holder.tvAuthor = view.findViewById(R.id.tvAuthor);
        holder.ivPic = view.findViewById(R.id.ivPic);
        holder.lay = view.findViewById(R.id.lay);
        return holder;
    }

    @Override
    public void onBindViewHolder(NovelTopicRankAdapter.ViewHolder holder, final int position) {
        final DFHomeNovelBeans item = getItem(position);
        if (item != null) {
            holder.tvTitle.setText(item.getTitle());
            // The author name comes from the nested user object and is written only when that
            // object exists.
            if (item.getUser() != null)
                holder.tvAuthor.setText(item.getUser().getNickname());
            // The rank shown is position plus one, e.g. position 0 displays "1".
            holder.tvRank.setText(String.valueOf(position + 1));

            // position > 2 means rank 4 and later take the theme color, while ranks 1 to 3 use the
            // fixed color; dayBg and darkBg below apply the same rule.
            if (position > 2) {
                if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                    holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_dark));
                } else {
                    holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_color_22));
                }
            } else {
                holder.tvRank.setTextColor(Color.parseColor("#ECAF00"));
            }

            // The cover field is loaded first. If the first image has a non-empty URL, that image
            // is then loaded into the same view, so it takes precedence.
            ChoiceUtils.displayImage(context, item.getCover(), holder.ivPic);
            if (item.getImages() != null && item.getImages().length > 0 && item.getImages()[0].getImgUrl() != null && item.getImages()[0].getImgUrl().length() > 0) {
                ChoiceUtils.displayImage(context, item.getImages()[0].getImgUrl(), holder.ivPic);
            }
            // The position is passed along because the rank color depends on both the theme and
            // the rank.
            changeDayModelBg(holder, position);

            // The click logs the fixed event name with eventData, then opens the detail screen
            // with the item's id.
            holder.lay.setOnClickListener(view -> {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_CONTENT", eventData);
                ChoiceUtils.jumpToNovelDetail(context, item.getId());
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvRank, tvAuthor;
        ImageView ivPic;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the application-wide night flag on each bind.
     */
    private void changeDayModelBg(ViewHolder holder, int position) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder, position);
        } else {
            dayBg(holder, position);
        }
    }

    /**
     * Resets alpha to 1 after a possible night-mode bind of this holder.
     */
    private void dayBg(NovelTopicRankAdapter.ViewHolder holder, int position) {
        if (position > 2) {
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_color_22));
        } else {
            holder.tvRank.setTextColor(Color.parseColor("#ECAF00"));
        }

        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivPic.setAlpha(1f);
    }

    /**
     * Dims the cover to alpha 0.8 in night mode; dayBg restores it.
     */
    private void darkBg(NovelTopicRankAdapter.ViewHolder holder, int position) {
        if (position > 2) {
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_dark));
        } else {
            holder.tvRank.setTextColor(Color.parseColor("#ECAF00"));
        }

        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha(0.8f);
    }
}
