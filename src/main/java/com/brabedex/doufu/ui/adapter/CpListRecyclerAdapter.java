/*
 * Binds a ranked list of CP entries into rows. Each row shows a name, an icon, a flower count,
 * avatars of up to four users, a rank number with a badge for the top three, and a trend arrow
 * with its size. Because holders are recycled, every per-row view is reset before it is filled, so
 * no image, badge or colour carries over from an earlier row.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpRankBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.ui.view.RoundImageView;

import java.util.List;

public class CpListRecyclerAdapter extends RecyclerView.Adapter<CpListRecyclerAdapter.ViewHolder>{
    List<CpRankBean> dataList ;
    private Context context;

    public CpListRecyclerAdapter(Context context,List<CpRankBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_cp_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // dataList must not be null, and getName() must not be null because it is trimmed.
        CpRankBean cpRankBean = dataList.get(position);
        viewHolder.cp_name.setText(cpRankBean.getName().trim());
        // The default icon is set first, so it shows while Picasso loads and stays when there is
        // no icon URL.
        viewHolder.cp_iv.setImageResource(R.drawable.cp_deaf_iv);
        if (cpRankBean.getIcon() != null && !cpRankBean.getIcon().equals("")) {
            Picasso.with(context)
                    .load(cpRankBean.getIcon())
                    .into(viewHolder.cp_iv);
        }else {
            viewHolder.cp_iv.setImageResource(R.drawable.cp_deaf_iv);
        }
        viewHolder.flower_num_tv.setText(cpRankBean.getFlower_count());
        // All four avatar slots are cleared before loading. cancelRequest stops an earlier bind's
        // load from landing in this row, and a row with two users would otherwise show older
        // avatars in slots 3 and 4.
        clearAvatar(viewHolder.cp_user_1);
        clearAvatar(viewHolder.cp_user_2);
        clearAvatar(viewHolder.cp_user_3);
        clearAvatar(viewHolder.cp_user_4);
        // Loads the first min(size, 4) users into the slots in order. Example: three users fill
        // slots 1 to 3 and leave slot 4 empty.
        if (cpRankBean.getUsers() != null && cpRankBean.getUsers().size() >0){
            // An exception such as a null getUser() skips the remaining avatars for this row. It
            // is printed rather than passed on.
            try {
                Picasso.with(context).
                        load(cpRankBean.getUsers().get(0).getUser().getIcon()).
                        into(viewHolder.cp_user_1);
                if (cpRankBean.getUsers().size() > 1) {
                    Picasso.with(context).
                            load(cpRankBean.getUsers().get(1).getUser().getIcon()).
                            into(viewHolder.cp_user_2);
                }
                if (cpRankBean.getUsers().size() > 2) {
                    Picasso.with(context).
                            load(cpRankBean.getUsers().get(2).getUser().getIcon()).
                            into(viewHolder.cp_user_3);
                }
                if (cpRankBean.getUsers().size() > 3) {
                    Picasso.with(context).
                            load(cpRankBean.getUsers().get(3).getUser().getIcon()).
                            into(viewHolder.cp_user_4);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Rank is position + 1, so positions 0, 1 and 2 get the first, second and third badge
        // drawables and the highlight colour. All other rows hide the badge and use the other
        // colour, which also resets a recycled top-three holder.
        switch (position+1){
            case 1:
                viewHolder.cp_rank_front_iv.setImageResource(R.drawable.cp_rank_first);
                viewHolder.cp_rank_tv.setTextColor(Color.parseColor("#ff626c"));
                viewHolder.cp_rank_front_iv.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.cp_rank_front_iv.setImageResource(R.drawable.cp_rank_second);
                viewHolder.cp_rank_tv.setTextColor(Color.parseColor("#ff626c"));
                viewHolder.cp_rank_front_iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.cp_rank_front_iv.setImageResource(R.drawable.cp_rank_third);
                viewHolder.cp_rank_tv.setTextColor(Color.parseColor("#ff626c"));
                viewHolder.cp_rank_front_iv.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.cp_rank_front_iv.setVisibility(View.GONE);
                viewHolder.cp_rank_tv.setTextColor(Color.parseColor("#8e8e8e"));
                break;
        }
        // Integer.toString keeps setText from reading the rank as a resource id.
        viewHolder.cp_rank_tv.setText(Integer.toString(position+1));

        // The sign of trend picks the arrow and Math.abs gives the displayed size. Example: trend
        // -3 shows the down arrow, the text "3" and the second colour. Zero shows the equals
        // drawable and makes the number INVISIBLE, which keeps its layout space.
        int i = cpRankBean.getTrend();
        viewHolder.rank_change_tv.setText(Math.abs(i)+"");
        if (i > 0) {
            viewHolder.cp_rank_iv.setImageResource(R.drawable.cp_rank_up);
            viewHolder.rank_change_tv.setVisibility(View.VISIBLE);

            viewHolder.rank_change_tv.setTextColor(Color.parseColor("#ff626c"));

        } else if (i == 0) {
            viewHolder.cp_rank_iv.setImageResource(R.drawable.cp_rank_equls);
            viewHolder.rank_change_tv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.cp_rank_iv.setImageResource(R.drawable.cp_rank_down);
            viewHolder.rank_change_tv.setVisibility(View.VISIBLE);
            viewHolder.rank_change_tv.setTextColor(Color.parseColor("#33cc99"));
        }
    }

    @Override
    public int getItemCount() {
        // dataList must not be null.
        return dataList.size();
    }

    /**
     * Cancels any pending Picasso load into the view and clears its drawable, so a reused avatar
     * slot starts empty.
     */
    private void clearAvatar(RoundImageView view) {
        Picasso.with(context).cancelRequest(view);
        view.setImageDrawable(null);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView cp_name;
        public ImageView cp_iv;
        public ImageView cp_rank_iv;
        public ImageView cp_rank_front_iv;
        public TextView flower_num_tv;
        public TextView cp_rank_tv;
        public TextView rank_change_tv;

        public RoundImageView cp_user_1;
        public RoundImageView cp_user_2;
        public RoundImageView cp_user_3;
        public RoundImageView cp_user_4;
        public ViewHolder(View itemView) {
            super(itemView);
            cp_name = (TextView) itemView.findViewById(R.id.cp_name);
            cp_iv = (ImageView) itemView.findViewById(R.id.cp_iv);
            cp_rank_iv = (ImageView) itemView.findViewById(R.id.cp_rank_iv);
            cp_rank_front_iv = (ImageView) itemView.findViewById(R.id.cp_rank_front_iv);
            flower_num_tv = (TextView) itemView.findViewById(R.id.flower_num_tv);
            cp_rank_tv = (TextView) itemView.findViewById(R.id.cp_rank_tv);
            rank_change_tv = (TextView) itemView.findViewById(R.id.rank_change_tv);
            cp_user_1 = (RoundImageView) itemView.findViewById(R.id.cp_user_1);
            cp_user_2 = (RoundImageView) itemView.findViewById(R.id.cp_user_2);
            cp_user_3 = (RoundImageView) itemView.findViewById(R.id.cp_user_3);
            cp_user_4 = (RoundImageView) itemView.findViewById(R.id.cp_user_4);
        }
    }
}
