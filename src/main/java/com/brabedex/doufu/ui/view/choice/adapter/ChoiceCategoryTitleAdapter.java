/*
 * Shows a row of category titles with one highlighted as selected, and reports taps to an
 * OnClickItem listener. The constructor reports the first title to the listener at once, so the
 * caller learns the starting selection before any tap, and selectPos starts at zero to match it. A
 * tap reports its model, stores its position in selectPos and rebinds every row. Only the stored
 * position then draws the highlighted background and white text, with night or day resources
 * chosen by the application's mode flag.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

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
import com.brabedex.doufu.bean.choice.CategoryTitleModel;

import java.util.List;

public class ChoiceCategoryTitleAdapter extends RecyclerView.Adapter<ChoiceCategoryTitleAdapter.ViewHolder> {
    /**
     * Items to show; refrush replaces the whole list.
     */
    private List<CategoryTitleModel> list;
    private Context context;
    /**
     * Adapter position drawn as selected; defaults to 0, which matches the item reported in the
     * constructor.
     */
    private int selectPos;
    private OnClickItem onClickItem;

    public interface OnClickItem {
        void onClick(CategoryTitleModel model);
    }

    public ChoiceCategoryTitleAdapter(Context context, List<CategoryTitleModel> list, OnClickItem onClickItem) {
        this.list = list;
        this.context = context;
        this.onClickItem = onClickItem;
        // The list must hold at least one item, because get(0) throws on an empty list; the first
        // item is reported as the starting selection.
        onClickItem.onClick(list.get(0));
    }

    public CategoryTitleModel getItem(int pos) {
        // Returns null when there is no list or the position is at or past the end, so callers
        // must check the result.
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    public void refrush(List<CategoryTitleModel> result) {
        // A null result keeps the current list and does not redraw.
        if (result != null) {
            list = result;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout's root layout
        // parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.novel_category_title_item, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflate);
        ((ViewHolder) viewHolder).tvTitle = inflate.findViewById(com.welrara.douhua.R.id.tvTitle);
        ((ViewHolder) viewHolder).lay = inflate.findViewById(R.id.lay);
        return (ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryTitleModel model = getItem(position);
        if (model != null) {
            holder.tvTitle.setText(model.getTitle());
            // The position is captured at bind time; since a tap rebinds every row, each listener
            // gets its current position again.
            holder.lay.setOnClickListener(v -> {
                onClickItem.onClick(model);
                selectPos = position;
                // A full refresh is needed because both the old selected row and the new one must
                // change their background.
                notifyDataSetChanged();
            });
            // Four cases: night selected, night other, day selected and day other. E.g. in day
            // mode with selectPos 2, row 2 gets the red circle background and white text while row
            // 0 gets the gray tag background and the gray text color.
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                if (selectPos == position) {
                    holder.lay.setBackgroundResource(R.drawable.cycle_red_night);
                    holder.tvTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.lay.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                }
            } else {
                if (selectPos == position) {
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
        // No list counts as zero rows.
        if (list != null) return list.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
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
}
