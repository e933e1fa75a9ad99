/*
 * Binds a list of DFHomeNovelBeans to novel cards. The first card gets extra left padding and the
 * last card extra right padding, so the row has wider outer margins than the gaps between cards.
 * Holders cache their child views once in onCreateViewHolder. onBindViewHolder then fills the
 * title, corner badge or VIP mark, the cover, and either a price row or tags/author, chosen by the
 * ContentType fixed at construction. A card tap records a content event and then opens the novel
 * detail screen with the card title given to the constructor; tag taps open the tag screen. Day or
 * night colours from the application-wide flag are applied at the end of each bind.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.ContentType;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class NovelTopicHorizontalAdapter extends RecyclerView.Adapter<NovelTopicHorizontalAdapter.ViewHolder> {
    /**
     * Backing data; it may be null, in which case getItemCount reports zero.
     */
    private List<DFHomeNovelBeans> list;
    private Context context;
    private EventBean eventBean;
    private String type;
    private ContentType contentType;
    private String pageType;
    /**
     * Sent as the last argument to the detail screen for every card, in place of the novel's own
     * title.
     */
    private String cardTitle;

    public NovelTopicHorizontalAdapter(Context context, List<DFHomeNovelBeans> list, ContentType contentType, String type, String cardTitle, EventBean eventBean, String pageType) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.cardTitle = cardTitle;
        this.eventBean = eventBean;
        this.contentType = contentType;
        this.pageType = pageType;
    }

    /**
     * Returns null rather than throwing for a null list or a position past its end, so the bind is
     * skipped.
     */
    public DFHomeNovelBeans getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Null is ignored entirely: the old list stays and nothing is redrawn. A non-null list is kept
     * as the caller's object, and the whole set is redrawn.
     */
    public void refrush(List<DFHomeNovelBeans> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied at inflate
        // time.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_horizontal_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.ivPic = view.findViewById(R.id.ivPic);
        holder.ivVip = view.findViewById(R.id.ivVip);
        holder.tvTag1 = view.findViewById(R.id.tvTag1);
        holder.tvTag2 = view.findViewById(R.id.tvTag2);
        holder.lay = view.findViewById(R.id.lay);
        holder.layCard = view.findViewById(R.id.layCard);
        holder.ivNum = view.findViewById(R.id.ivNum);
        holder.layPrice = view.findViewById(R.id.layPrice);
        holder.layTag = view.findViewById(R.id.layTag);
        holder.tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        holder.tvEndPrice = view.findViewById(R.id.tvEndPrice);
        holder.tvAuthor = view.findViewById(R.id.tvAuthor);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NovelTopicHorizontalAdapter.ViewHolder holder, int position) {
        DFHomeNovelBeans model = getItem(position);
        if (model != null) {
            // Padding in dp: the first card gets 12 left and 4 right, the last card 4 left and 12
            // right, and the others 4 and 4, all with 16 at the bottom. Neighbouring cards
            // therefore sit 8dp apart while the ends get 12dp. Position 0 is checked first, so a
            // single-item list gets first-card padding. Every branch sets all four sides because
            // holders are recycled.
            if (position == 0) {
                holder.layCard.setPadding(ScreenUtil.dip2px(context, 12), 0, ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 16));
            } else if (position == list.size() - 1) {
                holder.layCard.setPadding(ScreenUtil.dip2px(context, 4), 0, ScreenUtil.dip2px(context, 12), ScreenUtil.dip2px(context, 16));
            } else {
                holder.layCard.setPadding(ScreenUtil.dip2px(context, 4), 0, ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 16));
            }
            holder.title.setText(model.getTitle());
            // A non-empty corner icon URL hides the VIP mark. Otherwise the VIP mark shows only
            // for is_vip equal to "1" and the icon is hidden; both views are set either way for
            // reuse.
            if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                if ("1".equals(model.getIs_vip())) {
                    holder.ivVip.setVisibility(View.VISIBLE);
                } else {
                    holder.ivVip.setVisibility(View.GONE);
                }
                holder.ivNum.setVisibility(View.GONE);
            } else {
                holder.ivNum.setVisibility(View.VISIBLE);
                holder.ivVip.setVisibility(View.GONE);
                GlideUtil.displayImage(context, holder.ivNum, model.getCover_left_top_icon_url());
            }
            // Uses only the first image's URL. Any null or empty case shows the loading
            // placeholder, which clears a stale cover on a reused holder.
            if (model.getImages() != null && model.getImages().length > 0
                    && model.getImages()[0].getImgUrl() != null
                    && model.getImages()[0].getImgUrl().length() > 0) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getImages()[0].getImgUrl(), 3, R.drawable.img_default_loading_l);
            } else {
                holder.ivPic.setImageResource(R.drawable.img_default_loading_l);
            }
            // The listener is replaced on each bind and captures this row's model. The content
            // event is recorded before navigation starts.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                    DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(model.getId()), model.getObject_type(), model.getTitle(), type, cardTitle);
                }
            });

            //价格
            holder.layTag.setVisibility(View.GONE);
            // Every optional row starts hidden, so state left by a previous item cannot leak into
            // this one.
            holder.layPrice.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.GONE);
            // In PRICE mode only the price row is visible: the end price and a struck-through
            // total price.
            if (contentType == ContentType.PRICE) {
                holder.layPrice.setVisibility(View.VISIBLE);
                holder.tvEndPrice.setText(String.valueOf(model.getEnd_price()));
                holder.tvTotalPrice.setText(String.valueOf(model.getTotal_price()));
                holder.tvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Tags come before the author. A one-tag array shows tvTag1 and hides tvTag2, and
                // a null slot hides its view. The nickname shows only when the tag array is null
                // or empty and the nickname is non-empty.
                if (model.getTags() != null && model.getTags().length > 0) {
                    holder.layTag.setVisibility(View.VISIBLE);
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
                    holder.tvAuthor.setText(model.getUser().getNickname());
                }
                // Taps use the TextView's current text rather than the model, so they match what
                // is displayed. These listeners are attached only outside PRICE mode.
                holder.tvTag1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag1.getText().toString(), type);
                    }
                });
                holder.tvTag2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag2.getText().toString(), type);
                    }
                });
            }
            // Applied last, so these colours override anything the layout set for the bound views.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Its fields are assigned once in onCreateViewHolder; layCard is the view whose padding
     * changes with position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layCard;
        TextView title;
        ImageView ivPic;
        ImageView ivVip;
        ImageView ivNum;
        View lay;
        TextView tvTag1;
        TextView tvTag2;
        View layPrice;
        View layTag;
        TextView tvTotalPrice;
        TextView tvEndPrice;
        TextView tvAuthor;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //夜间日间模式切换
    private void changeDayModelBg(ViewHolder holder) {
        // The application flag is checked on each bind, so a mode change shows on rows bound
        // afterwards.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    //日间模式
    private void dayBg(ViewHolder holder) {
        // Besides the background and title, this also resets the tag colours and the badge and
        // cover opacity, mirroring every field darkBg changes.
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_1));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        holder.ivPic.setAlpha(1f);
        holder.ivVip.setAlpha(1f);
        holder.ivNum.setAlpha(1f);
    }

    //夜间模式
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.tvTag1.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvTag2.setTextColor(context.getResources().getColor(R.color.text_dark));
        // Night mode dims the cover and both badges to 80% opacity; dayBg sets them back to 1.
        holder.ivPic.setAlpha(0.8f);
        holder.ivVip.setAlpha(0.8f);
        holder.ivNum.setAlpha(0.8f);
    }
}
