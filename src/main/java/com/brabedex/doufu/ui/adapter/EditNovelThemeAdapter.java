/*
 * Shows a RecyclerView of theme thumbnails for the novel editor and reports which theme the user
 * taps. The menu theme's SparseArray maps a theme type (key) to a drawable resource (value).
 * Position i shows value i, and a tap reports key i. The selected marker appears where key i
 * equals the current theme type.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.theme.editnovel.EditNovelTheme;

public class EditNovelThemeAdapter extends RecyclerView.Adapter<EditNovelThemeAdapter.ViewHolder> {

    private EditNovelTheme editNovelTheme;
    private OnClickItem onClickItem;
    /**
     * Read once in the constructor. updata replaces only the theme, so it changes which entry is
     * marked selected but not which entries are shown.
     */
    private SparseArray<Integer> array;

    public EditNovelThemeAdapter(Context context, EditNovelTheme editNovelTheme, OnClickItem onClickItem) {
        this.editNovelTheme = editNovelTheme;
        array = editNovelTheme.getMenuTheme().getThemeSelectArray();
        this.onClickItem = onClickItem;
    }

    public void updata(EditNovelTheme editNovelTheme) {
        this.editNovelTheme = editNovelTheme;
        notifyDataSetChanged();
    }


    /**
     * getItem and getKey return 0 for a position past the end of the array or when the array is
     * null.
     */
    private Integer getItem(int i) {
        if (array != null && array.size() > i)
            return array.valueAt(i);
        return 0;
    }

    private Integer getKey(int i) {
        if (array != null && array.size() > i)
            return array.keyAt(i);
        return 0;
    }

    /**
     * True only for the entry whose key equals the theme's current type.
     */
    private boolean isSelect(int i) {
        if (array != null && array.size() > i)
            return array.keyAt(i) == editNovelTheme.getThemeType();
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_read_theme_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ivTheme.setImageResource(getItem(position));
        holder.ivTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the key at this position, which is a theme type, not the
                // position.
                onClickItem.onClickItem(getKey(position));
            }
        });
        // The marker is hidden explicitly in the other case because holders are recycled.
        if (isSelect(position)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(editNovelTheme.getMenuTheme().getThemeSelectIcon());
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return array != null ? array.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivTheme;
        public ImageView ivSelect;

        public ViewHolder(View view) {
            super(view);

            ivTheme = (ImageView) view.findViewById(R.id.ivTheme);
            ivSelect = (ImageView) view.findViewById(com.welrara.douhua.R.id.ivSelect);
        }
    }

    public interface OnClickItem {
        void onClickItem(Integer themeType);
    }
}
