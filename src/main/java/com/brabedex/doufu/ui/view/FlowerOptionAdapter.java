/*
 * Adapts a list of FlowerOption entries for an AdapterView, rendering each as a single text line
 * with its score-to-flower rate. A null list counts as empty, and rows are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.FlowerOption;

import java.util.List;

public class FlowerOptionAdapter extends BaseAdapter {
    private Context mContext;
    private List<FlowerOption> mList;

    public FlowerOptionAdapter(Context context, List<FlowerOption> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) return mList.size();
        else
            return 0;
    }

    @Override
    public FlowerOption getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowerOption bean = getItem(position);
        if (bean == null) {
            // A missing item yields a blank placeholder view instead of an inflated row.
            return new View(mContext);
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.flower_option_item, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(com.welrara.douhua.R.id.tvContent);

            convertView.setTag(holder);
        }else {
           holder = (ViewHolder) convertView.getTag();
        }
        int score = bean.getScore();
        int flower = bean.getFlower();
        // Example: score 100 and flower 5 show "100豆子=5朵花".
        holder.tvContent.setText(score+"豆子="+flower+"朵花");
        return convertView;
    }
    public static class ViewHolder {
        public  TextView tvContent;
    }

}
