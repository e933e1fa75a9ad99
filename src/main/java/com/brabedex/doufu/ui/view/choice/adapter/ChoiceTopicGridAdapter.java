/*
 * Shows novels as grid cards, each with a fixed-size cover, a title, and either up to two tag
 * views or the author's nickname. The cover size comes from ChoiceUtils once per adapter and is
 * applied when each holder is created. refrush swaps or empties the list and redraws everything.
 * Binding fills in text and image and sets the tap handlers, then applies day or night colors. A
 * tag tap opens the tag screen for that tag's text, and a card tap logs an event with the
 * constructor's EventBean and opens the novel detail.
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
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class ChoiceTopicGridAdapter extends RecyclerView.Adapter<ChoiceTopicGridAdapter.ViewHolder> {
    private int picWidth;
    private int picHeight;
    private List<NovelModel> list;
    private Context context;
    /**
     * When true, the title is limited to one line; otherwise to two.
     */
    private boolean hasDesc;
    private EventBean eventData;

    public ChoiceTopicGridAdapter(Context context, List<NovelModel> list, EventBean eventBean) {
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.topic_choice_grid_item, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflate);
        ((ViewHolder) viewHolder).tvTitle = inflate.findViewById(com.welrara.douhua.R.id.tvTitle);
        ((ViewHolder) viewHolder).ivPic = inflate.findViewById(com.welrara.douhua.R.id.ivPic);
        ((ViewHolder) viewHolder).lay = inflate.findViewById(R.id.lay);
        // Every cover gets the same size computed in the constructor.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        ((ViewHolder) viewHolder).ivPic.setLayoutParams(layoutParams);
        ((ViewHolder) viewHolder).tvTitle.setWidth(picWidth + ScreenUtil.dip2px(context, 4));
        ((ViewHolder) viewHolder).layTag = inflate.findViewById(com.welrara.douhua.R.id.layTag);
        ((ViewHolder) viewHolder).tvAuthor = inflate.findViewById(com.welrara.douhua.R.id.tvAuthor);
        ((ViewHolder) viewHolder).tvTag1 = inflate.findViewById(com.welrara.douhua.R.id.tvTag1);
        ((ViewHolder) viewHolder).tvTag2 = inflate.findViewById(com.welrara.douhua.R.id.tvTag2);
        return (ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NovelModel model = getItem(position);
        if (model != null) {
            if (hasDesc) {
                holder.tvTitle.setMaxLines(1);
            } else {
                holder.tvTitle.setMaxLines(2);
            }
            holder.tvTitle.setText(model.getTitle());
            // An empty cover loads nothing, so a reused view keeps its earlier image.
            if (!TextUtils.isEmpty(model.getCover())) {
                ChoiceUtils.displayImage(context, model.getCover(), holder.ivPic);
            }
            if (model.getTags() != null && model.getTags().length > 0) {
                //标签有就展示标签，没标签就展示作者
                holder.layTag.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
                // A null first tag hides the first tag view. The second view shows only when a
                // second non-null tag exists, so tags [a, null] show just a.
                if (model.getTags()[0] != null) {
                    holder.tvTag1.setText(model.getTags()[0].getName());
                    holder.tvTag1.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTag1.setVisibility(View.GONE);
                }
                if (model.getTags().length > 1 && model.getTags()[1] != null) {
                    holder.tvTag2.setText(model.getTags()[1].getName());
                    holder.tvTag2.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTag2.setVisibility(View.GONE);
                }
            } else if (model.getUser() != null && !TextUtils.isEmpty(model.getUser().getNickname())) {
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.layTag.setVisibility(View.GONE);
                holder.tvAuthor.setText(model.getUser().getNickname());
            } else {
                holder.tvAuthor.setVisibility(View.GONE);
                holder.layTag.setVisibility(View.GONE);
            }
            // The tag is read from the view's text at tap time, so it is the text from the latest
            // bind even after the holder is reused.
            holder.tvTag1.setOnClickListener(v -> {
                DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag1.getText().toString(), "");
            });
            holder.tvTag2.setOnClickListener(v -> {
                DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag2.getText().toString(), "");
            });
            // The event is logged before the detail page opens.
            holder.lay.setOnClickListener(v -> {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_CONTENT", eventData);
                ChoiceUtils.jumpToNovelDetail(context, model.getId());
            });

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
        TextView tvTitle, tvTag1, tvTag2, tvAuthor;
        ImageView ivPic;
        View lay, layTag;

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
