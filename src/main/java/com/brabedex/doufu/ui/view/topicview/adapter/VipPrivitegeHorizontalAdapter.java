/*
 * Shows VipMixWorksBean entries as a horizontal strip of cells, each with a title and a rounded
 * icon. A tap on any cell logs the click event and opens the same Weex member privilege page.
 * Spacer views are shown only at the two ends of the strip, and cell colours follow the
 * application's day/night flag when each cell is bound.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.novel.VipMixWorksBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class VipPrivitegeHorizontalAdapter extends RecyclerView.Adapter<VipPrivitegeHorizontalAdapter.ViewHolder> {

    private Context context;
    private List<VipMixWorksBean> list;
    private EventBean eventBean;

    public VipPrivitegeHorizontalAdapter(Context context, List<VipMixWorksBean> list, EventBean eventBean) {
        this.list = list;
        this.context = context;
        this.eventBean = eventBean;
    }


    public VipMixWorksBean getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * A null argument is ignored: the current list stays and no redraw happens. Otherwise the
     * reference is adopted rather than copied.
     */
    public void refrush(List<VipMixWorksBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public VipPrivitegeHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_privitege_horizontal_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.title = view.findViewById(R.id.title);
        holder.icon = view.findViewById(R.id.icon);
        holder.lay = view.findViewById(R.id.lay);
        holder.leftView = view.findViewById(R.id.leftView);
        holder.rightView  = view.findViewById(R.id.rightView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View lay,leftView,rightView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(VipPrivitegeHorizontalAdapter.ViewHolder holder, int position) {
        // getItem returns null past the end of the list, and then the recycled cell is left as it
        // was.
        VipMixWorksBean vipMixWorksBean = getItem(position);
        if (vipMixWorksBean != null) {
            holder.title.setText(vipMixWorksBean.getTitle());
            // The icon is loaded only when present, so a cell without an icon can still show one
            // from a recycled item.
            if (!TextUtils.isEmpty(vipMixWorksBean.getIcon())) {
                GlideUtil.displayRoundImage(context, holder.icon, vipMixWorksBean.getIcon(), 3);
            }
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventUtil.addEvent(context, "VIP_CARD_CONTENT", eventBean);
                    SimpleWeexActivity.startActivity(context, "vue/personalcenter/TFMemberPrivilege.js");
                }
            });
            // The left spacer goes only on the first cell. The right spacer goes on the last cell
            // only when it is not also the first: with 3 items, position 0 gets left and position
            // 2 gets right, while a single item gets only left.
            if(position == 0){
                holder.leftView.setVisibility(View.VISIBLE);
            }else{
                holder.leftView.setVisibility(View.GONE);
            }
            if(position > 0 && position == getItemCount() -1 ){
                holder.rightView.setVisibility(View.VISIBLE);
            }else{
                holder.rightView.setVisibility(View.GONE);
            }
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }


    /**
     * Runs at the end of every bind with a non-null item and changes only the cell background and
     * title colour, not the icon.
     */
    private void changeDayModelBg(VipPrivitegeHorizontalAdapter.ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(VipPrivitegeHorizontalAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_22));
    }

    private void darkBg(VipPrivitegeHorizontalAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
    }

}
