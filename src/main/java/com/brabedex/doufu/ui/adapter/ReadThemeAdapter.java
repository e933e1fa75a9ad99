/*
 * Shows reading themes as a row of images taken from a SparseArray supplied by ReadTheme, where
 * each key is a theme type and each value is a drawable resource id. The entry whose key equals
 * the current theme type shows a selection icon. Tapping an entry reports its key through
 * OnClickItem.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;

public class ReadThemeAdapter extends RecyclerView.Adapter<ReadThemeAdapter.ViewHolder> {
    private SparseArray<Integer> array;
    private ReadTheme readTheme;
    private OnClickItem onClickItem;

    public ReadThemeAdapter(Context mContext , ReadTheme readTheme, OnClickItem onClickItem) {
        this.readTheme = readTheme;
        this.array = readTheme.getThemeSelectArray();
        this.onClickItem = onClickItem;
    }

    /**
     * Swaps the theme used for the selection check and the selection icon, then redraws. The
     * key-to-drawable array stays the one read in the constructor.
     */
    public void updata(ReadTheme readTheme){
        this.readTheme = readTheme;
        notifyDataSetChanged();
    }


    /**
     * Positions out of range yield 0, both for the value here and for the key in getKey.
     */
    private Integer getItem(int position){
        if (array != null && array.size() > position){
            return array.valueAt(position);
        }
        return 0;
    }

    private Integer getKey(int position){
        if (array != null && array.size() > position){
            return array.keyAt(position);
        }
        return 0;
    }

    /**
     * For example, with keys 1, 2 and 3 and a current theme type of 2, only position 1 is marked
     * as selected.
     */
    private boolean isSelect(int position){
        if (array != null && array.size() > position){
            return array.keyAt(position) == readTheme.getThemeType();
        }

        return false;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_read_theme_select, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.ivTheme.setImageResource(getItem(position));
        // The listener captures this bind's position and looks up the key at that position when
        // the click happens.
        viewHolder.ivTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onClickItem(getKey(position));
            }
        });
        if (isSelect(position)){
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.ivSelect.setImageResource(readTheme.getThemeSelectIcon());
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (array != null){
            return array.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivTheme;
        public ImageView ivSelect;
        public ViewHolder(View view){
            super(view);
            ivTheme = view.findViewById(R.id.ivTheme);
            ivSelect = view.findViewById(R.id.ivSelect);

        }
    }


    public interface OnClickItem{
        void onClickItem(Integer key);
    }
}
