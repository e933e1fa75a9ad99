/*
 * Shows recommended novels in a RecyclerView grid. The constructor works out one cover size from
 * the screen width and the column count, so every row gets the same fixed size. setData swaps the
 * backing list and redraws all rows. onCreateViewHolder applies the precomputed size, and
 * onBindViewHolder fills the title, cover and optional author, then makes a row click open that
 * novel's detail page.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of recommended novels (cover, title, author) on the novel details and read-end pages.
 */
public class NovelRecommendGridAdapter extends RecyclerView.Adapter<NovelRecommendGridAdapter.ViewHolder> {

    private final Context context;
    private final int picWidth;
    private final int picHeight;
    private List<NovelRecommendBean> list = new ArrayList<>();

    /**
     * @param columns number of columns of the grid the covers are sized for
     */
    public NovelRecommendGridAdapter(Context context, int columns) {
        this.context = context;
        // Screen width minus a 12dp margin, split evenly between the columns. For example, a
        // 1080px screen at density 3 (12dp is 36px) with 3 columns gives (1080 - 36) / 3 = 348px
        // per column. columns must be nonzero or this divides by zero.
        int columnWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 12)) / columns;
        // Leaves 12dp of each column as the gap between covers: 348 - 36 = 312px in the example.
        picWidth = columnWidth - ScreenUtil.dip2px(context, 12);
        // Height is 1.33 times the width, truncated: 312 * 1.33 = 414.96, stored as 414px.
        picHeight = (int) (picWidth * 1.33);
    }

    public void setData(List<NovelRecommendBean> list) {
        // A null list becomes an empty one so getItemCount and onBindViewHolder never see null. A
        // non-null list is kept as given, so later changes to it show up here.
        this.list = list == null ? new ArrayList<NovelRecommendBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_grid_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The cover size depends only on the screen and the column count, so it is set once per
        // holder at creation rather than on every bind.
        holder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, picHeight));
        // The title is 4dp wider than the cover beneath it.
        holder.tvTitle.setWidth(picWidth + ScreenUtil.dip2px(context, 4));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NovelRecommendBean bean = list.get(position);
        holder.tvTitle.setText(bean.getTopic_title());
        ChoiceUtils.displayImage(context, bean.getWith_image(), holder.ivPic);
        // The tag area is hidden on every bind; this grid never shows tags.
        holder.layTag.setVisibility(View.GONE);
        // The author line needs both a user and a non-empty nickname. The else branch also hides
        // an author left visible by a recycled row.
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getNickname())) {
            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvAuthor.setText(bean.getUser().getNickname());
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this bean, so a recycled row opens
        // the novel it currently shows.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceUtils.jumpToNovelDetail(context, bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ImageView ivPic;
        final View lay;
        final View layTag;
        final TextView tvAuthor;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.welrara.douhua.R.id.tvTitle);
            ivPic = itemView.findViewById(com.welrara.douhua.R.id.ivPic);
            lay = itemView.findViewById(R.id.lay);
            layTag = itemView.findViewById(com.welrara.douhua.R.id.layTag);
            tvAuthor = itemView.findViewById(com.welrara.douhua.R.id.tvAuthor);
        }
    }
}
