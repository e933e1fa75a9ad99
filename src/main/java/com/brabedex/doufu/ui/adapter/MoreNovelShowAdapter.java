/*
 * Backs a list widget with one item_morenovel row per MoreNovelCategoryBean, showing its work
 * count and title, and opens an album screen when a row's container is tapped.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.MoreNovelCategoryBean;
import com.brabedex.doufu.util.StartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreNovelShowAdapter extends BaseAdapter {
    Context mContext;
    List<MoreNovelCategoryBean> listData;
    public MoreNovelShowAdapter(Context context, List<MoreNovelCategoryBean> list) {
        mContext = context;
        // A null list is replaced by an empty one, so getCount and getItem never meet null.
        listData = list == null ? new ArrayList<MoreNovelCategoryBean>() : list;
    }
    @Override
    public int getCount() {
        return listData.size();
    }
    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MoreNovelCategoryBean bean = (MoreNovelCategoryBean) getItem(position);
        // New rows are inflated once and their views cached in a ViewHolder kept as the tag.
        // Recycled rows reuse those cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_morenovel, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num_morenovel);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_morenovel);
            holder.lineContaine = (LinearLayout) convertView.findViewById(R.id.line_item_morenovel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(bean != null){
            // A count of 12 shows as "12部作品".
            holder.tvNum.setText(bean.getNum() +"部作品");
            holder.tvTitle.setText(bean.getTitle());
            // The listener is replaced on every bind, so a recycled row opens the bean it now
            // shows and not the one it was first made for.
            holder.lineContaine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //按照点击跳转
                    AlbumsBean albumsBeanV2 = new AlbumsBean();
                    // Only the title, as the name, and the url are copied into a fresh AlbumsBean.
                    // That is all StartActivityUtil.albumsOnclick gets from this row.
                    albumsBeanV2.setName(bean.getTitle());
                    albumsBeanV2.setUrl(bean.getUrl());
                    StartActivityUtil.albumsOnclick(mContext,albumsBeanV2);
                }
            });
        }
        return convertView;
    }
    class ViewHolder {
        private TextView tvNum;
        private TextView tvTitle;
        private LinearLayout lineContaine;
    }
}
