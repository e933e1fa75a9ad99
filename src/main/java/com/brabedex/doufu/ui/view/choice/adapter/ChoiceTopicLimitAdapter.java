/*
 * Shows novel cards, each with a cover, a title, up to two tags, a tip line and a total price
 * drawn struck through. Padding depends on position: the first card gets extra space on the left
 * and the last card extra space on the right. A tap logs an event with the EventBean from the
 * constructor and then opens the novel's detail page. Each bind also sets day or night colors and
 * cover opacity from the application's mode flag.
 */
package com.brabedex.doufu.ui.view.choice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class ChoiceTopicLimitAdapter extends RecyclerView.Adapter<ChoiceTopicLimitAdapter.ViewHolder> {
    private List<NovelModel> list;
    private Context context;
    private int picWidth;
    private int picHeight;
    private EventBean eventData;

    public ChoiceTopicLimitAdapter(Context context, List<NovelModel> list, EventBean eventBean) {
        this.list = list;
        this.context = context;
        this.eventData = eventBean;
        this.picHeight = ChoiceUtils.getHeight(context);
        this.picWidth = ChoiceUtils.getPicWidth(context);
    }

    public NovelModel getItem(int pos) {
        // Null when there is no list or the position is past the end.
        if (list != null && list.size() > pos) {
            return list.get(pos);
        }
        return null;
    }

    public void refrush(List<NovelModel> result) {
        // A non-null result replaces the list reference, while null empties the current list in
        // place; either way all rows are redrawn.
        if (result != null) {
            list = result;
        } else {
            list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.topic_choice_limit_item, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflate);
        ((ViewHolder) viewHolder).tvTitle = inflate.findViewById(com.welrara.douhua.R.id.tvTitle);
        ((ViewHolder) viewHolder).tvFree = inflate.findViewById(R.id.tvFree);
        ((ViewHolder) viewHolder).tvTag1 = inflate.findViewById(com.welrara.douhua.R.id.tvTag1);
        ((ViewHolder) viewHolder).tvTag2 = inflate.findViewById(com.welrara.douhua.R.id.tvTag2);
        ((ViewHolder) viewHolder).tvPrice = inflate.findViewById(R.id.tvPrice);
        ((ViewHolder) viewHolder).ivPic = inflate.findViewById(com.welrara.douhua.R.id.ivPic);
        ((ViewHolder) viewHolder).lay = inflate.findViewById(R.id.lay);
        ((ViewHolder) viewHolder).layTag = inflate.findViewById(com.welrara.douhua.R.id.layTag);
        return (ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NovelModel model = getItem(position);
        if (model != null) {
            holder.tvTitle.setText(model.getTitle());
            // Empty price and tip values are written as empty text so a reused row does not keep
            // the previous item's values.
            if (!TextUtils.isEmpty(model.getTotal_price())) {
                holder.tvPrice.setText(model.getTotal_price());
            } else {
                holder.tvPrice.setText("");
            }
            if (!TextUtils.isEmpty(model.getTip())) {
                holder.tvFree.setText(model.getTip());
            } else {
                holder.tvFree.setText("");
            }
            // The price is always drawn with a line through it.
            holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The tag row is hidden first and shown only when there is at least one tag; the
            // second tag's text is set only when a second tag exists.
            holder.layTag.setVisibility(View.GONE);
            if (model.getTags() != null && model.getTags().length > 0) {
                holder.tvTag1.setText(model.getTags()[0].getName());
                if (model.getTags().length > 1) {
                    holder.tvTag2.setText(model.getTags()[1].getName());
                }
                holder.layTag.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.getCover())) {
                ChoiceUtils.displayImage(context, model.getCover(), holder.ivPic);
            } else {
                // Clearing the image when there is no cover keeps a reused view from showing
                // another novel's cover.
                holder.ivPic.setImageDrawable(null);
            }
            holder.lay.setOnClickListener(v -> {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_CONTENT", eventData);
                ChoiceUtils.jumpToNovelDetail(context, model.getId());
            });
            // First card: 12 dp left padding; last card: 4 dp right padding; all cards: 16 dp top
            // and bottom. With a single item, position 0 matches only the first branch, so it gets
            // left padding and no right padding.
            if (position == 0) {
                holder.lay.setPadding(ScreenUtil.dip2px(context, 12), ScreenUtil.dip2px(context, 16), 0, ScreenUtil.dip2px(context, 16));
            } else if (position == list.size() - 1) {
                holder.lay.setPadding(0, ScreenUtil.dip2px(context, 16), ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 16));
            } else {
                holder.lay.setPadding(0, ScreenUtil.dip2px(context, 16), 0, ScreenUtil.dip2px(context, 16));
            }
            // Applied on every bind so that reused holders follow the current mode.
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
        TextView tvTitle, tvTag1, tvTag2, tvFree, tvPrice;
        ImageView ivPic;
        View lay;
        LinearLayout layTag;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        // Full opacity is restored because the holder may have been dimmed in night mode.
        holder.ivPic.setAlpha(1.0f);
    }

    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        // Night mode dims the cover to 80% opacity.
        holder.ivPic.setAlpha(0.8f);
    }
}
