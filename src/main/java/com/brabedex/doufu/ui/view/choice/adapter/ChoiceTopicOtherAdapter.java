/*
 * Binds a list of NovelModel items into RecyclerView cards. Each card shows a title, the brief or
 * description passed through StringUtil.filterLineFeed, the author nickname, up to two tag chips
 * and a cover image. The caller's list is held by reference, so addDatas grows that same list and
 * then redraws all rows. onCreateViewHolder looks up each child view once and stores it on the
 * holder. onBindViewHolder fills those views from the item at the position, recolors the card for
 * the global night-mode flag, and wires clicks to tag pages and, after logging an event, to the
 * novel detail page.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.brabedex.doufu.util.StringUtil;

import java.util.List;

public class ChoiceTopicOtherAdapter extends RecyclerView.Adapter<ChoiceTopicOtherAdapter.ViewHolder> {

    /**
     * Shared with the constructor's caller, not copied. A null list makes the adapter report zero
     * rows and ignore addDatas.
     */
    private List<NovelModel> list;
    private Context context;
    /**
     * Passed unchanged to ChoiceUtils.addEvent on every card click.
     */
    private EventBean eventData;

    public ChoiceTopicOtherAdapter(Context mContext, List<NovelModel> datas, EventBean eventData) {
        this.eventData = eventData;
        this.list = datas;
        this.context = mContext;
    }

    /**
     * Appends to the shared list and redraws every row through notifyDataSetChanged, since no
     * insert range is reported. Does nothing when either list is null.
     */
    public void addDatas(List<NovelModel> datas) {
        if (list != null && datas != null) {
            list.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the list is null or the position is at or past its end, and
     * onBindViewHolder then leaves the holder as it was. A negative position still reaches
     * list.get and throws.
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
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_other_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.title = view.findViewById(R.id.title);
        holder.ivPic =view.findViewById(R.id.ivPic);
        holder.tvTag1=view.findViewById(R.id.tvTag1);
        holder.tvTag2=view.findViewById(R.id.tvTag2);
        holder.tvDesc=view.findViewById(R.id.tvDesc);
        holder.tvAuthorDesc=view.findViewById(R.id.tvAuthorDesc);
        holder.lay=view.findViewById(R.id.lay);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChoiceTopicOtherAdapter.ViewHolder viewHolder, int i) {
        final NovelModel model = getItem(i);
        if (model != null) {
            viewHolder.title.setText(model.getTitle());
            // The brief takes precedence over the description. When both are empty the text is
            // cleared, so a reused holder does not keep the previous card's text.
            if(!TextUtils.isEmpty(model.getBrief())){
                viewHolder.tvDesc.setText(StringUtil.filterLineFeed(model.getBrief()));
            }else{
                if(!TextUtils.isEmpty(model.getDescription())){
                    viewHolder.tvDesc.setText(StringUtil.filterLineFeed(model.getDescription()));
                }else{
                    viewHolder.tvDesc.setText("");
                }
            }

            // The author and tag views are also set in every branch, because holders are reused
            // across positions.
            if(model.getUser()!=null&&!TextUtils.isEmpty(model.getUser().getNickname())){
                viewHolder.tvAuthorDesc.setText(model.getUser().getNickname());
            }else{
                viewHolder.tvAuthorDesc.setText("");
            }
            // Fills at most two chips: tags[0] goes to tvTag1 and tags[1] to tvTag2, and a null
            // entry or a too-short array hides its chip. For example, a one-element array shows
            // tvTag1 and hides tvTag2, and a null or empty array hides both.
            if(model.getTags()!=null&&model.getTags().length>0){
                if(model.getTags()[0]!=null){
                    viewHolder.tvTag1.setText(model.getTags()[0].getName());
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the tag name from the model when clicked, not at bind time.
                            ChoiceUtils.jumpTagDetail(context,model.getTags()[0].getName());

                        }
                    });
                }else {
                    viewHolder.tvTag1.setVisibility(View.GONE);
                }
                if(model.getTags().length>1&&model.getTags()[1]!=null){
                    viewHolder.tvTag2.setText(model.getTags()[1].getName());
                    viewHolder.tvTag2.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChoiceUtils.jumpTagDetail(context,model.getTags()[1].getName());
                        }
                    });
                }else {
                    viewHolder.tvTag2.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tvTag1.setVisibility(View.GONE);
                viewHolder.tvTag2.setVisibility(View.GONE);
            }
            ChoiceUtils.displayImage(context,  model.getCover(),  viewHolder.ivPic);

            // Applied on every bind so reused holders pick up the current night-mode flag. A flag
            // change only shows in rows bound after it.
            changeDayModelBg(viewHolder);
            viewHolder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the click with this adapter's eventData first, then opens the novel
                    // detail for the model's id.
                    ChoiceUtils.addEvent(context,"JINGXUAN_CARD_CONTENT" ,eventData);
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

        TextView title,tvTag1,tvTag2,tvDesc,tvAuthorDesc;
        ImageView ivPic;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Chooses the palette from WeMediaApplication's global night flag as it stands at call time.
     */
    private void changeDayModelBg(ViewHolder holder){
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            darkBg(holder);
        }else {
            dayBg(holder);
        }
    }

    /**
     * Both palettes set the same attributes, including the image alpha, so a holder moved between
     * modes keeps nothing from the other palette.
     */
    private void dayBg(ViewHolder holder) {

        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_1));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_color_727885));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));

        holder.ivPic.setAlpha(1.0f);
    }

    /**
     * Dims the cover to 0.8 alpha in night mode, and dayBg restores it to 1.0.
     */
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));

        holder.ivPic.setAlpha(0.8f);


    }


}
