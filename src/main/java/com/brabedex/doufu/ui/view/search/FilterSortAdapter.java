/*
 * Backs a ListView of sort options. setData swaps in the option titles and the chosen title, then
 * refreshes the list. getView draws each row and highlights it only when its title equals the
 * chosen one. The highlight is a different text colour and a visible check icon.
 */
package com.brabedex.doufu.ui.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabedex.doufu.R;

import java.util.ArrayList;
import java.util.List;

/**
 *搜索排序适配器
 */
public class FilterSortAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 and nothing is drawn before setData is first
     * called.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Compared with equals in getView; while it is null no title matches, so no row is
     * highlighted.
     */
    private String selectTitle;

    public FilterSortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show on the next redraw.
     */
    public void setData(List<String> mList, String selectTitle) {
        this.mList = mList;
        this.selectTitle = selectTitle;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public String getItem(int position) {
        // Positions past the end yield an empty string, so getView still receives a non-null title
        // to compare.
        if (this.mList != null && this.mList.size() > position) {
            return mList.get(position);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the two child views only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sort_item, null);
            holder = new ViewHolder();
            holder.ivSelect = convertView.findViewById(com.welrara.douhua.R.id.ivSelect);
            holder.tvTitle = convertView.findViewById(com.welrara.douhua.R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = getItem(position);
        holder.tvTitle.setText(title);
        // Every branch sets both colour and icon visibility, so a recycled row never keeps the
        // highlight of the title it showed before.
        if (title.equals(selectTitle)) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_57));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_1));
            holder.ivSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public ImageView ivSelect;
    }
}
