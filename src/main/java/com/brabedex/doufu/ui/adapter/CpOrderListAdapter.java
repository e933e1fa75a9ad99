/*
 * A ListView-style adapter that shows CP entries with name, icon, flower count, a rank badge, a
 * trend arrow and a count. Row views are reused through a holder stored in the view's tag. Rank
 * and trend arrive as strings and are parsed to choose what is shown.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class CpOrderListAdapter extends BaseListAdapter {

    /**
     * Starts as an empty list, so the context-only constructors give zero rows.
     */
    List<CpBean> dataList = new ArrayList<CpBean>();
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;

    /**
     * The first two constructors set type to FROM_CP. The list-taking ones leave it at 0.
     */
    private int type;
    private static final int FROM_CP = 1;
    private static final int FROM_WRITE = 2;

    public CpOrderListAdapter(Context context) {
        this.type = FROM_CP;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public CpOrderListAdapter(Context context, Handler handler) {
        this.type = FROM_CP;
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object rather than copying it.
     */
    public CpOrderListAdapter(Context context, ArrayList<CpBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    public CpOrderListAdapter(Context context, List<CpBean> dataList, Handler handler) {
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    private int selectedPosition = -1;

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled view is passed in. Otherwise the
        // holder is read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_cp_order_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cp_name = (TextView) view.findViewById(R.id.cp_name);
            viewHolder.cp_iv = (ImageView) view.findViewById(R.id.cp_iv);
            viewHolder.cp_rank_change_iv = (ImageView) view.findViewById(R.id.cp_rank_change_iv);
            viewHolder.cp_rank_iv = (ImageView) view.findViewById(R.id.cp_rank_iv);
            viewHolder.flower_num_tv = (TextView) view.findViewById(R.id.flower_num_tv);
            viewHolder.cp_rank_tv = (TextView) view.findViewById(R.id.cp_rank_tv);
            viewHolder.rank_change_tv = (TextView) view.findViewById(R.id.rank_change_tv);
            viewHolder.cp_content_tv = (TextView) view.findViewById(R.id.cp_content_tv);
            viewHolder.cp_content_change_tv = (TextView) view.findViewById(R.id.cp_content_change_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CpBean cpBean = dataList.get(position);
        viewHolder.cp_name.setText(cpBean.getName().trim());
        // Resets the icon to the default before the optional load, so a recycled row does not keep
        // the previous entry's icon.
        viewHolder.cp_iv.setImageResource(R.drawable.cp_deaf_iv);
        if (cpBean.getIcon() != null && !cpBean.getIcon().equals("")) {
            ImageManager.displayImage(viewHolder.cp_iv, cpBean.getIcon(), 0);
        }
        viewHolder.flower_num_tv.setText(cpBean.getFlower_count());
        // Ranks 1 to 50 show the badge and number, for example "12". "0" or "60" hides them. A
        // null rank leaves visibility as the recycled view had it, and a non-numeric rank throws
        // NumberFormatException.
        if (cpBean.getRank() != null) {
            int i = Integer.parseInt(cpBean.getRank());
            if (i > 0 && i < 51) {
                viewHolder.cp_rank_tv.setText(cpBean.getRank());
                viewHolder.cp_rank_iv.setVisibility(View.VISIBLE);
                viewHolder.cp_rank_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cp_rank_iv.setVisibility(View.GONE);
                viewHolder.cp_rank_tv.setVisibility(View.GONE);
            }
        }

        // A positive trend shows the up arrow and zero hides both the arrow and the number. A
        // negative trend shows the down arrow, for example "-4" shows the down arrow with "4".
        if (cpBean.getTrend() != null) {
            int i = Integer.parseInt(cpBean.getTrend());
            viewHolder.rank_change_tv.setText(Math.abs(i) + "");
            if (i > 0) {
                viewHolder.cp_rank_change_iv.setImageResource(R.drawable.cp_rank_up);
                viewHolder.cp_rank_change_iv.setVisibility(View.VISIBLE);
                viewHolder.rank_change_tv.setVisibility(View.VISIBLE);

                viewHolder.rank_change_tv.setTextColor(Color.parseColor("#ff626c"));

            } else if (i == 0) {
                viewHolder.cp_rank_change_iv.setVisibility(View.GONE);
                viewHolder.rank_change_tv.setVisibility(View.GONE);
            } else {
                viewHolder.cp_rank_change_iv.setImageResource(R.drawable.cp_rank_down);
                viewHolder.cp_rank_change_iv.setVisibility(View.VISIBLE);
                viewHolder.rank_change_tv.setVisibility(View.VISIBLE);
                viewHolder.rank_change_tv.setTextColor(Color.parseColor("#33cc99"));
            }
        }
        // Both content text views are filled from getCount().
        viewHolder.cp_content_tv.setText(cpBean.getCount());
        viewHolder.cp_content_change_tv.setText(cpBean.getCount());
        return view;
    }


    public class ViewHolder {
        public TextView cp_name;
        public ImageView cp_iv;
        public ImageView cp_rank_iv;
        public ImageView cp_rank_change_iv;
        public TextView flower_num_tv;
        public TextView cp_rank_tv;
        public TextView rank_change_tv;
        public TextView cp_content_tv;
        public TextView cp_content_change_tv;
    }

}
