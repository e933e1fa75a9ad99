/*
 * Shows CP library entries grouped under index headers. A header and its divider line appear only
 * on the first row of each run of equal index values, so the list must be sorted by index to get
 * one header per group. Each row also shows a name, an image loaded with Picasso that falls back
 * to a default drawable on error, and two counts.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CPLibBean;

import java.util.List;

public class CpLibsAdapter extends RecyclerView.Adapter<CpLibsAdapter.ContactsViewHolder> {
    private List<CPLibBean> contacts;
    private int layoutId;
    private Context mContext;

    public CpLibsAdapter(List<CPLibBean> contacts, int layoutId, Context context) {
        this.contacts = contacts;
        this.layoutId = layoutId;
        this.mContext = context;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the id given to the constructor, so any layout passed in must contain
        // every id the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        CPLibBean cpLibBean = contacts.get(position);
        // Example: with indexes A, A, B, the header shows at positions 0 and 2 and is hidden at 1.
        // getIndex() must not be null for the previous item, since equals is called on it.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(cpLibBean.getIndex())) {//如果和上一个item的首字母一样，则隐藏该index
            holder.tvIndex.setVisibility(View.GONE);
            holder.item_tv_index_line.setVisibility(View.GONE);

        } else {//否则显示
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.item_tv_index_line.setVisibility(View.VISIBLE);

            // Header text is set only when the header is visible. A hidden header keeps old text
            // that cannot be seen.
            holder.tvIndex.setText(cpLibBean.getIndex());
        }
        holder.item_name.setText(cpLibBean.getItem_cp_lib_name());
        // A null image URL skips loading and leaves the ImageView with what it showed before.
        if (cpLibBean.getItem_cp_lib_img() != null) {
            Picasso.with(mContext)
                    .load(cpLibBean.getItem_cp_lib_img())
                    .error(mContext.getResources().getDrawable(R.drawable.cp_deaf_iv))
                    .into(holder.item_img);
        }
        // The counts go through String.valueOf because setText(int) would read a number as a
        // string resource id.
        holder.item_count.setText(String.valueOf(cpLibBean.getItem_cp_lib_count()));

        holder.item_flower_count.setText(String.valueOf(cpLibBean.getItem_cp_lib_flower_count()));

    }

    @Override
    public int getItemCount() {
        // contacts must not be null.
        return contacts.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIndex;
        private TextView item_name;
        private ImageView item_img;
        private TextView item_count;
        private TextView item_flower_count;

        private View item_tv_index_line;

        public ContactsViewHolder(View view) {
            super(view);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
            item_name = (TextView) view.findViewById(R.id.item_cp_lib_name);
            item_img = (ImageView) view.findViewById(R.id.item_cp_lib_img);
            item_count = (TextView) view.findViewById(R.id.item_cp_lib_count);
            item_flower_count = (TextView) view.findViewById(R.id.item_cp_lib_flower_count);
            item_tv_index_line = view.findViewById(R.id.tv_index_line);
        }
    }
}
