/*
 * Shows a list of tag strings, one TextView per row with a separator line. The first row becomes a
 * header styled differently when its text contains the "%%" marker. A constructor flag centres the
 * tag text for one caller's layout.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.R;

import java.util.ArrayList;

public class TagAapater extends BaseListAdapter {

    ArrayList<String> dataList;
    private LayoutInflater inflater;
    private boolean isFromTagNeed = false;

    public TagAapater(Context context, ArrayList<String> dummylist) {
        this.dataList = dummylist;
        inflater = LayoutInflater.from(context);
    }

    public class ViewHolder {
        public TextView title;
        public TextView add_tv;
        public View line_base;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged for the view to
     * update.
     */
    public void setData(ArrayList<String> dummylist) {
        this.dataList = dummylist;

    }
    public TagAapater(Context context, ArrayList<String> dummylist,boolean isFrom) {
        this.dataList = dummylist;
        this.isFromTagNeed = isFrom;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list is treated as empty instead of failing.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_tag, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.item_tag_title);
            viewHolder.add_tv = (TextView) convertView.findViewById(R.id.item_tag_tv);
            viewHolder.line_base = convertView.findViewById(R.id.line_base);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(dataList.get(position));
        // Gravity is set only when the flag is on and never reset, which works because the flag is
        // fixed for the adapter's lifetime.
        if (isFromTagNeed) {
            viewHolder.title.setGravity(Gravity.CENTER);
        }

        // Only position 0 can be a header. Example: "%%Add tag" shows as "Add tag" in grey at size
        // 20, with the separator hidden and add_tv shown.
        if(dataList.get(position).contains("%%") && position == 0){
            viewHolder.title.setText(dataList.get(position).replace("%%",""));
            viewHolder.title.setTextColor(Color.parseColor("#868686"));
            viewHolder.title.setTextSize(20);
            viewHolder.line_base.setVisibility(View.GONE);
            viewHolder.add_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.add_tv.setVisibility(View.GONE);
            viewHolder.line_base.setVisibility(View.VISIBLE);
            viewHolder.title.setTextColor(Color.parseColor("#5d5d5d"));
            viewHolder.title.setTextSize(15);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
