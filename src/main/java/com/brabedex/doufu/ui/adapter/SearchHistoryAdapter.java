/*
 * Lists search history strings, each with its own delete button. Tapping a row passes its text to
 * OnListListen.onClick. Tapping delete removes the entry from the caller's list in place,
 * refreshes the view and passes the changed list to onListChange.
 */
package com.brabedex.doufu.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<String> list;
    private OnListListen onListListen;

    public SearchHistoryAdapter(List<String> list, OnListListen onListListen){
        this.list = list;
        this.onListListen = onListListen;
    }


    @Override
    public int getCount() {
        if (list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public String getItem(int i) {
        // Returns null for a null list or a position out of range.
        if (list != null && list.size() > i){
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final String key = getItem(i);
        // Null or empty entries are drawn as a bare View that carries no holder tag.
        if (TextUtils.isEmpty(key)){
            return new View(viewGroup.getContext());
        }
        ViewHolder viewHolder;

        // The instanceof check catches a recycled bare placeholder, which has no ViewHolder tag.
        // That view gets a freshly inflated layout instead of a failed cast.
        if (view == null || !(view.getTag() instanceof ViewHolder)){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_search_history, viewGroup, false);
            viewHolder.ivDelete = view.findViewById(R.id.ivDelete);
            viewHolder.tvTitle= view.findViewById(R.id.tvTitle);
            viewHolder.lay= view.findViewById(R.id.lay);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null){
                viewHolder = new ViewHolder();
                viewHolder.ivDelete = view.findViewById(R.id.ivDelete);
                viewHolder.lay = view.findViewById(R.id.lay);
                viewHolder.tvTitle= view.findViewById(R.id.tvTitle);
                view.setTag(viewHolder);
            }
        }

        viewHolder.tvTitle.setText(key);


        // Listeners are set again on every bind, so a recycled row acts on the key and position it
        // shows now.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListListen != null){
                    onListListen.onClick(key);
                }
            }
        });
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete does nothing without a listener. The size check skips the removal when
                // the list has shrunk to the captured position or below; for example, a row bound
                // at position 3 is ignored once the list holds 3 entries.
                if (onListListen != null && list.size() > i){
                    list.remove(i);
                    notifyDataSetChanged();
                    onListListen.onListChange(list);

                }
            }
        });

        return view;
    }

    public class ViewHolder{
        public ImageView ivDelete;
        public TextView tvTitle;
        public LinearLayout lay;
    }


    public interface OnListListen{
        void onListChange(List<String> list);
        void onClick(String key);
    }

}
