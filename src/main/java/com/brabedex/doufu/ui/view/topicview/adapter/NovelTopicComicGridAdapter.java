/*
 * Shows comic items in a grid, each with a cover of fixed size, a title and an optional tag. The
 * cover width and height come from ChoiceUtils once in the constructor and are applied to every
 * holder, with the title set a little wider than the cover. A tap records a content event from the
 * stored event data, type and page type, then opens the comic detail screen through
 * CartoonServices with the item's id. Each bind ends by styling the row from the app-wide
 * night-mode flag.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.topicview.ContentType;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class NovelTopicComicGridAdapter extends RecyclerView.Adapter<NovelTopicComicGridAdapter.ViewHolder> {
    private List<DFHomeNovelBeans> list;
    private Context context;
    private EventBean eventData;
    private String type;
    private ContentType contentType;
    private String pageType;
    private int picHeight;
    private int picWidth;

    public NovelTopicComicGridAdapter(Context context, List<DFHomeNovelBeans> list, ContentType contentType, EventBean eventData
            , String type, String pageType) {
        this.list = list;
        this.context = context;
        this.eventData = eventData;
        this.type = type;
        this.contentType = contentType;
        this.pageType = pageType;

        // These sizes are computed once per adapter and reused by every holder, so new dimensions
        // need a new adapter.
        picHeight = ChoiceUtils.getHeight(context);
        picWidth = ChoiceUtils.getPicWidth(context);

    }


    public DFHomeNovelBeans getItem(int i) {
        if (list != null && list.size() > i) {
            return list.get(i);
        }
        return null;
    }

    public void refrush(List<DFHomeNovelBeans> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.topic_novel_comic_grid_item, null);
        ViewHolder holder = new ViewHolder(v);
        holder.title = v.findViewById(R.id.title);
        holder.ivPic = v.findViewById(R.id.ivPic);
        holder.lay = v.findViewById(R.id.lay);
        holder.tvTag = v.findViewById(R.id.tvTag);
        // RelativeLayout params are used, so the cover image must sit inside a RelativeLayout in
        // this item layout; the title is set to the cover width plus 4 dp converted to pixels by
        // ScreenUtil.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
        holder.ivPic.setLayoutParams(params);
        holder.title.setWidth(picWidth + ScreenUtil.dip2px(context, 4.0f));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final DFHomeNovelBeans model = getItem(i);
        if (model != null) {
            holder.title.setText(model.getTitle());
            // With a null image no load is started and no placeholder is set, so the cover view
            // keeps its current content.
            if (model.getImage() != null) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getImage(), 3, R.drawable.img_default_loading_l);
            }
            // The lambda uses the model from this bind, and the event is recorded before the
            // detail screen is opened.
            holder.lay.setOnClickListener((view) -> {
                UmengEventUtil.addContentEvent(context, eventData, type, pageType);
                CartoonServices.enterCartoonDes(context, String.valueOf(model.getId()));

            });
            // The tag is made visible only here, and its text is the tag_list value as returned;
            // when tag_list is null, this bind leaves tvTag unchanged.
            if (model.getTag_list()!=null){
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(model.getTag_list());
            }
            // Styling is reapplied on each bind, so rows pick up the current night-mode flag
            // whenever they are rebound.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    /**
     * Day styling keeps the cover at full opacity; darkBg dims it to 80% and switches to dark
     * background and title colors.
     */
    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_1));
        holder.ivPic.setAlpha(1.0f);
    }

    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha(0.8f);
    }

    /**
     * The fields are filled by onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView ivPic;
        View lay;
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
