/*
 * RecyclerView adapter that shows each ranking's name in the platform's one-line list item. It
 * keeps the list it is given and reads it on every bind, so the owner must call a notify method
 * after changing that list.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.bean.cp.ItemCpRankBean;

import java.util.List;

/**
 * The names of the CP rankings; a click (ItemClickSupport in the activity) opens the ranking.
 */
public class ItemCpRankAdapter extends RecyclerView.Adapter<ItemCpRankAdapter.ViewHolder> {

    private final List<ItemCpRankBean.DataBean.ItemsBean> items;

    public ItemCpRankAdapter(List<ItemCpRankBean.DataBean.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it and needs no
        // null check.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the TextView inside android.R.layout.simple_list_item_1.
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
