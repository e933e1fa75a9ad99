/*
 * Adapter for recommended novels: setData swaps in a new list and redraws every row, and
 * onBindViewHolder fills the cover, title, description, author and up to two tags. Clicking a row
 * opens the novel's detail and clicking a tag opens that tag's page, both through ChoiceUtils.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of recommended novels (cover, title, description, author, tags) at the end of a novel.
 */
public class NovelRecommendAdapter extends RecyclerView.Adapter<NovelRecommendAdapter.ViewHolder> {

    private final Context context;
    /**
     * Never null: it starts empty and setData replaces null with an empty list, so getItemCount
     * needs no check.
     */
    private List<NovelRecommendBean> list = new ArrayList<>();

    public NovelRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NovelRecommendBean> list) {
        // The caller's list is kept rather than copied, so the caller's later changes show after
        // the next notify.
        this.list = list == null ? new ArrayList<NovelRecommendBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.more_novel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NovelRecommendBean bean = list.get(position);
        holder.title.setText(bean.getTopic_title());
        holder.tvDesc.setText(StringUtil.filterLineFeed(bean.getDescription()));
        ChoiceUtils.displayImage(context, bean.getWith_image(), holder.ivPic);
        // A recommendation without a user shows an empty author line.
        holder.tvAuthorDesc.setText(bean.getUser() == null ? "" : bean.getUser().getNickname());
        // tags2 is a comma-separated string, and only its first two entries are shown, trimmed:
        // "romance, campus,sweet" gives "romance" and "campus", while " ,x" gives a blank first
        // tag that bindTag hides.
        String[] tags = TextUtils.isEmpty(bean.getTags2()) ? new String[0] : bean.getTags2().split(",");
        bindTag(holder.tvTag1, tags.length > 0 ? tags[0].trim() : null);
        bindTag(holder.tvTag2, tags.length > 1 ? tags[1].trim() : null);
        // Listeners are set on every bind because views are recycled; the final bean makes the
        // click open the novel bound to the row at that moment.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceUtils.jumpToNovelDetail(context, bean.getId());
            }
        });
    }

    private void bindTag(TextView tvTag, final String tag) {
        // An empty or missing tag hides its view; a recycled view is made visible again when the
        // next row has a tag.
        if (TextUtils.isEmpty(tag)) {
            tvTag.setVisibility(View.GONE);
            return;
        }
        tvTag.setVisibility(View.VISIBLE);
        tvTag.setText(tag);
        // Each bind replaces the listener, so a recycled tag view opens its current tag.
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceUtils.jumpTagDetail(context, tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView ivPic;
        final TextView tvTag1;
        final TextView tvTag2;
        final TextView tvDesc;
        final TextView tvAuthorDesc;
        final View lay;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(androidx.media.R.id.title);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvTag1 = itemView.findViewById(R.id.tvTag1);
            tvTag2 = itemView.findViewById(R.id.tvTag2);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvAuthorDesc = itemView.findViewById(R.id.tvAuthorDesc);
            lay = itemView.findViewById(R.id.lay);
        }
    }
}
