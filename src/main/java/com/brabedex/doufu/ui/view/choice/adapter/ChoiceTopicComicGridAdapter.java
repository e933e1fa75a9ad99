/*
 * Lays out comic cards in a grid, each with a cover, a title of up to two lines and up to two tags
 * split from a space-separated string; a tap opens the comic's detail page. The cover size is
 * computed once in the constructor and applied when each holder is created, so all cards share it.
 * Each bind also sets day or night colors and cover opacity from the application's mode flag. A
 * tap first logs an event with the EventBean given to the constructor, then starts the detail
 * activity.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.ComicModel;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;

import java.util.List;

public class ChoiceTopicComicGridAdapter extends RecyclerView.Adapter<ChoiceTopicComicGridAdapter.ViewHolder> {
    /**
     * Cover width and height in pixels, computed once per adapter from the context and never
     * updated afterwards.
     */
    private int picWidth;
    private int picHeight;
    private List<ComicModel> list;
    private Context context;
    /**
     * Event data sent with every card tap.
     */
    private EventBean eventData;

    public ChoiceTopicComicGridAdapter(Context context, List<ComicModel> list, EventBean eventBean) {
        this.list = list;
        this.context = context;
        this.eventData = eventBean;
        this.picHeight = ChoiceUtils.getHeight(context);
        this.picWidth = ChoiceUtils.getPicWidth(context);
    }

    public ComicModel getItem(int pos) {
        // Null when there is no list or the position is out of range; onBindViewHolder then leaves
        // the row unbound.
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.topic_choice_grid_item, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflate);
        ((ViewHolder) viewHolder).tvTitle = inflate.findViewById(com.welrara.douhua.R.id.tvTitle);
        ((ViewHolder) viewHolder).ivPic = inflate.findViewById(com.welrara.douhua.R.id.ivPic);
        ((ViewHolder) viewHolder).lay = inflate.findViewById(R.id.lay);
        ((ViewHolder) viewHolder).layTag = inflate.findViewById(com.welrara.douhua.R.id.layTag);
        ((ViewHolder) viewHolder).tvTag1 = inflate.findViewById(com.welrara.douhua.R.id.tvTag1);
        ((ViewHolder) viewHolder).tvTag2 = inflate.findViewById(com.welrara.douhua.R.id.tvTag2);
        // Every cover gets the same fixed size, and the title is capped to the cover's width so it
        // wraps under the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        ((ViewHolder) viewHolder).ivPic.setLayoutParams(layoutParams);
        ((ViewHolder) viewHolder).tvTitle.setMaxWidth(picWidth);
        return (ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComicModel model = getItem(position);
        if (model != null) {
            holder.tvTitle.setText(model.getTitle());
            holder.tvTitle.setMaxLines(2);
            // image_v is preferred and image is the fallback; if both are empty nothing is loaded,
            // and a recycled view keeps its earlier image.
            if (!TextUtils.isEmpty(model.getImage_v())) {
                ChoiceUtils.displayImage(context, model.getImage_v(), holder.ivPic);
            } else if (!TextUtils.isEmpty(model.getImage())) {
                ChoiceUtils.displayImage(context, model.getImage(), holder.ivPic);
            }
            // Hidden first because holders are reused; shown again only when a tag string exists.
            holder.layTag.setVisibility(View.GONE);
            if (model.getTag_list() != null) {
                // Splits on single spaces: "a b c" puts a and b in the two tag views and leaves c
                // out, "a" hides the second view, and an empty string gives one empty element, so
                // the tag row shows with an empty first tag.
                String[] split = model.getTag_list().split(" ");
                if (split != null && split.length > 0) {
                    holder.layTag.setVisibility(View.VISIBLE);
                    if (split[0] != null) {
                        holder.tvTag1.setText(split[0]);
                        holder.tvTag1.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTag1.setVisibility(View.GONE);
                    }
                    if (split.length > 1 && split[1] != null) {
                        holder.tvTag2.setText(split[1]);
                        holder.tvTag2.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTag2.setVisibility(View.GONE);
                    }
                }
            }
            holder.lay.setOnClickListener(v -> {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_CONTENT", eventData);
                // The comic id is appended as a query parameter to the detail page path passed to
                // SimpleWeexActivity.
                SimpleWeexActivity.startActivity(context, "TFNovel/TFComicDetail.js?id=" + model.getId());
            });

            // Applied on every bind so that reused holders pick up the current mode.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        // No list counts as zero rows.
        if (list != null) return list.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTag1, tvTag2;
        ImageView ivPic;
        View lay, layTag;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void changeDayModelBg(ChoiceTopicComicGridAdapter.ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ChoiceTopicComicGridAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        // Full opacity is restored here because the same holder may have been dimmed by darkBg
        // earlier.
        holder.ivPic.setAlpha(1.0f);
    }

    private void darkBg(ChoiceTopicComicGridAdapter.ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        // Night mode dims the cover to 80% opacity.
        holder.ivPic.setAlpha(0.8f);
    }
}
