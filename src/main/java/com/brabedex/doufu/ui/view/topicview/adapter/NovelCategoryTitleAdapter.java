/*
 * Shows album names as selectable title chips and highlights one position at a time. The
 * constructor reports the first item to the callback at once, so the caller can load content for
 * it before any tap, and selectPos starts at 0 to match. A tap passes the item to the callback,
 * stores its position and rebinds all rows so the highlight moves. The background drawable and
 * text color of each chip depend on the night-mode flag and on whether its position is the
 * selected one.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;

import java.util.List;

public class NovelCategoryTitleAdapter extends RecyclerView.Adapter<NovelCategoryTitleAdapter.ViewHolder> {
    private List<DFHomeNovelBeans> list;
    private Context context;
    private OnClickItem onClickItem;
    /**
     * Index of the highlighted row; it starts at the int default of 0, which matches the item
     * reported in the constructor.
     */
    private int selectPos;

    public NovelCategoryTitleAdapter(Context context, List<DFHomeNovelBeans> list, OnClickItem onClickItem) {
        this.list = list;
        this.context = context;
        this.onClickItem = onClickItem;
        // The list must be non-null here, and the callback runs synchronously inside the
        // constructor, so the caller's listener has to be ready before the adapter is created.
        if (!list.isEmpty()) {
            onClickItem.onClick(list.get(0));
        }
    }


    public DFHomeNovelBeans getItem(int i) {
        if (list != null && list.size() > i) {
            return list.get(i);
        }
        return null;
    }

    /**
     * A null list is ignored, leaving the current rows. selectPos is kept, so the same index stays
     * highlighted in a new list.
     */
    public void refrush(List<DFHomeNovelBeans> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.novel_category_title_item, null);
        ViewHolder holder = new ViewHolder(v);
        holder.tvTitle = v.findViewById(R.id.tvTitle);
        holder.lay = v.findViewById(R.id.lay);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final DFHomeNovelBeans model = getItem(i);
        if (model != null) {
            // Each item must carry album info, since its name is read without a null check.
            holder.tvTitle.setText(model.getAlbumInfo().getName());
            // Order on tap: callback first, then the position captured at bind time is stored,
            // then all rows are rebound; tapping the third row sets selectPos to 2, and only that
            // row gets the red drawable and white text.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(model);
                    selectPos = i;
                    notifyDataSetChanged();
                }
            });
            // Four cases: the selected row gets a red drawable (night or day variant) with white
            // text, and other rows get a gray drawable (night or day variant) with the shared gray
            // text color.
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                if (selectPos == i) {
                    holder.lay.setBackgroundResource(R.drawable.cycle_red_night);
                    holder.tvTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.lay.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                }
            } else {
                if (selectPos == i) {
                    holder.lay.setBackgroundResource(R.drawable.cycle_red);
                    holder.tvTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.lay.setBackgroundResource(R.drawable.bg_tag_gray);
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                }
            }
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

    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
    }

    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives both the tapped item and the item reported during construction.
     */
    public interface OnClickItem {
        void onClick(DFHomeNovelBeans data);
    }
}
