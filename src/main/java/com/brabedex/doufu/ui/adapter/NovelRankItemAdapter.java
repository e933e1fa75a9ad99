/*
 * Shows rank category titles as a single-column list of TextViews and highlights one row, the one
 * whose adapter position equals selPosition. Text colors and the selected background are chosen
 * once, in the constructor, from the application's night-mode flag, so a mode switch needs a new
 * adapter. setSelPosition only stores the index, so the caller must rebind the affected rows, for
 * example with notifyDataSetChanged, before the highlight moves.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.novel.NovelRankItemSortBean;

import java.util.List;

public class NovelRankItemAdapter extends RecyclerView.Adapter<NovelRankItemAdapter.ViewHolder> {
    /**
     * Kept by reference and read live by getItemCount and onBindViewHolder, so it must not be
     * null, and any change to it needs a notify call.
     */
    List<NovelRankItemSortBean.DataBean.ItemBean> itemBeanList;
    /**
     * Starts at 0, so the first row is highlighted until setSelPosition is called.
     */
    private int selPosition = 0;
    private static final String TAG = "NovelRankItemAdapter";
    private int selTextColor, normalColor;
    /**
     * tvSelectBg is a drawable resource id, while tvNormalBg is an already resolved color value,
     * so changeTextColor applies them with setBackgroundResource and setBackgroundColor
     * respectively.
     */
    private int tvSelectBg,tvNormalBg;

    public NovelRankItemAdapter(List<NovelRankItemSortBean.DataBean.ItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
        initTextColor();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.novle_rank_left_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final NovelRankItemSortBean.DataBean.ItemBean itemBean = itemBeanList.get(position);
        holder.leftItemName.setText(itemBean.getTitle());
        changeTextColor(position, holder.leftItemName);

    }

    @Override
    public int getItemCount() {
        return itemBeanList.size();
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView leftItemName;

        public ViewHolder(View view) {
            super(view);
            leftItemName = (TextView) view.findViewById(R.id.item_novel_rank_left);
        }
    }

    private void initTextColor() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            selTextColor = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);
            normalColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark);
            tvSelectBg = R.drawable.bg_rank_select_dark;
        } else {
            selTextColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_17);
            normalColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_33);
            tvSelectBg =R.drawable.bg_rank_select;
        }
        tvNormalBg = WeMediaApplication.getInstance().getResources().getColor(R.color.transparent_background);
    }

    private void changeTextColor(int position, TextView textView) {

        // Both branches set the text color and the background, so a recycled view that was
        // highlighted is reset when it is rebound at another position.
        if (position == selPosition){
            textView.setTextColor(selTextColor);
            textView.setBackgroundResource(tvSelectBg);
        }
        else {
            textView.setTextColor(normalColor);
            textView.setBackgroundColor(tvNormalBg);
        }
    }
}
