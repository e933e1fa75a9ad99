/*
 * Binds NovelModel items into numbered ranking rows that show rank, title, author and cover, and
 * opens the novel detail on tap after logging an event. The rank is the adapter position plus one,
 * not a model field. The first three positions get a fixed highlight color in both modes, while
 * later ranks follow the day or night palette. Rows come only from the list given to the
 * constructor, which is held by reference.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;

import java.util.List;

public class ChoiceTopicRankAdapter extends RecyclerView.Adapter<ChoiceTopicRankAdapter.ViewHolder> {

    /**
     * A null list yields zero rows from getItemCount.
     */
    private List<NovelModel> list;
    private Context context;
    private EventBean eventData;
    public ChoiceTopicRankAdapter(Context mContext, List<NovelModel> datas, EventBean eventData) {
        this.list = datas;
        this.context = mContext;
        this.eventData = eventData;

    }

    /**
     * Returns null when the list is null or the position is at or past its end, and the bind then
     * does nothing. A negative position would reach list.get and throw.
     */
    public NovelModel getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_rank_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.tvRank =view.findViewById(R.id.tvRank);
        holder.tvAuthor=view.findViewById(R.id.tvAuthor);
        holder.ivPic=view.findViewById(R.id.ivPic);
        holder.lay=view.findViewById(R.id.lay);

        return holder;
    }

    @Override
    public void onBindViewHolder(ChoiceTopicRankAdapter.ViewHolder viewHolder, int i) {
        final NovelModel model = getItem(i);
        if (model != null) {
            viewHolder.tvTitle.setText(model.getTitle());
            if(model.getUser()!=null){
                viewHolder.tvAuthor.setText(model.getUser().getNickname());

            }

            // For example, position 0 shows "1" and position 3 shows "4".
            viewHolder.tvRank.setText(String.valueOf(i+1));

            // Positions 0 to 2 (ranks 1 to 3) take the fixed color, and from position 3 on the
            // color comes from the night flag. changeDayModelBg below applies the same rule again.
            if(i>2){
                if(WeMediaApplication.getInstance().isDayNightMode_Night){
                    viewHolder.tvRank.setTextColor( context.getResources().getColor(R.color.text_dark));
                }else {
                    viewHolder.tvRank.setTextColor( context.getResources().getColor(R.color.text_color_22));

                }
            }else {
                viewHolder.tvRank.setTextColor(Color.parseColor("#ECAF00"));
            }
            ChoiceUtils.displayImage(context,  model.getCover(),  viewHolder.ivPic);


            // Passes the position so the rank color rule is applied along with the background,
            // title color and image alpha.
            changeDayModelBg(viewHolder,i);

            viewHolder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceUtils.addEvent(context,"JINGXUAN_CARD_CONTENT" ,eventData);
                    // Logs the event with eventData before opening the detail page by model id.
                    ChoiceUtils.jumpToNovelDetail(context,model.getId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvRank,tvAuthor;
        ImageView ivPic;
        View lay;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Reads the global night flag at call time. The position only affects the rank color.
     */
    private void changeDayModelBg(ViewHolder holder, int position){
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            darkBg(holder,position);
        }else {
            dayBg(holder,position);
        }
    }

    /**
     * Resets alpha to 1.0 so a holder last bound in night mode is not left dimmed.
     */
    private void dayBg(ViewHolder holder, int position) {
        if(position>2){
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_color_22));
        }else{
            holder.tvRank.setTextColor( Color.parseColor("#ECAF00"));
        }
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivPic.setAlpha(1.0f);
    }

    /**
     * Night palette: dark background, dark title color, and the cover dimmed to 0.8 alpha.
     */
    private void darkBg(ViewHolder holder,int position) {
        if(position>2){
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.text_dark));
        }else{
            holder.tvRank.setTextColor( Color.parseColor("#ECAF00"));
        }



        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));

        holder.ivPic.setAlpha(0.8f);
    }
}
