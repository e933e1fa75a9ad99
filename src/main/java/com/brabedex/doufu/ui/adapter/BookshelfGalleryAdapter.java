/*
 * Feeds a horizontal gallery that lists promotion entries first and reading-history records after
 * them, in one position range. getCount adds both sizes, and getItem and getView subtract the
 * promotion size to map a position into readRecordList. Rows reuse an ItemViewHolder in the view
 * tag, and images load through GlideUtil with a loading placeholder. updateReadRecordList swaps in
 * a new history list and redraws, while the promotion list stays as passed to the constructor.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.shelf.BookShelfPopularize;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class BookshelfGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<BookShelfPopularize> popularizeList;
    private List<ReadRecord> readRecordList;

    /**
     * Shared field reassigned for each row in getView; it only holds the holder of the row being
     * bound.
     */
    private ItemViewHolder viewHolder;

    public BookshelfGalleryAdapter(Context context, List<BookShelfPopularize> list,List<ReadRecord> readList) {
        this.context = context;
        this.popularizeList = list;
        this.readRecordList = readList;
    }

    public void updateReadRecordList(List<ReadRecord> list) {
        // A null list is ignored, so the old records stay on screen.
        if(list!=null){
            this.readRecordList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Either list may be null. Example: 2 promotions and 3 records give 5, and no promotions
        // with 3 records give 3.
        int postion = 0;
        if (readRecordList != null) {
            postion = readRecordList.size();
        }
        if (popularizeList != null && popularizeList.size() > 0) {
            return postion + popularizeList.size();
        }
        return postion;

    }

    @Override
    public Object getItem(int i) {
        if (popularizeList != null && popularizeList.size() > 0) {
            if (i < popularizeList.size()) {
                return popularizeList.get(i);
            }
            // Positions past the promotions map into the records, so with 2 promotions position 3
            // returns record 1. readRecordList must be non-null here.
            return readRecordList.get(i - popularizeList.size());
        }
        return readRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.hori_imgicon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.hori_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The offset is worked out for every row but only used in the else branch. With 2
        // promotions, position 4 becomes record index 2.
        int getDataPostion = position;
        if (popularizeList != null && popularizeList.size() > 0) {
            getDataPostion = position - popularizeList.size();
        }
        // Promotion rows cover positions 0 to size-1. A null image URL leaves the recycled image
        // in place.
        if (popularizeList != null && popularizeList.size() > 0 && position < popularizeList.size()) {
            viewHolder.tvTitle.setText(popularizeList.get(position).getTitle());
            if (popularizeList.get(position).getImgUrl() != null) {
                GlideUtil.displayImage(viewHolder.imgIcon, popularizeList.get(position).getImgUrl(), R.drawable.img_default_loading_l);
            }
        } else {
            // A null record leaves both the title and the image of the recycled view unchanged.
            if (readRecordList.get(getDataPostion) != null) {
                viewHolder.tvTitle.setText(readRecordList.get(getDataPostion).getName());
                if (readRecordList.get(getDataPostion).getImg_url() != null) {
                    GlideUtil.displayImage(viewHolder.imgIcon, readRecordList.get(getDataPostion).getImg_url(), R.drawable.img_default_loading_l);
                }
            }
        }

        return convertView;
    }

    class ItemViewHolder {
        private ImageView imgIcon;
        private TextView tvTitle;
    }

}
