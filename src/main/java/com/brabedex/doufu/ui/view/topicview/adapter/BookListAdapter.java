/*
 * Binds book-list cards with a title, cover, description, author nickname, status text and corner
 * badge, one card per bean in the list. Position lookups go through a bounds-checked getter, so a
 * null list or an out-of-range position leaves the card unbound. Tapping a card records a content
 * event with the type, event bean and page type fixed at construction, then opens the book-list
 * detail screen for the card's id. Each bind ends by applying day or night colours from the
 * application's global flag.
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
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.activity.weex.StartWeexActivityUtils;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {
    private List<DFHomeNovelBeans> list;
    private Context context;
    private String type;
    private EventBean eventBean;
    private String pageType;

    public BookListAdapter(Context context, List<DFHomeNovelBeans> list, String type, EventBean eventBean,
                           String pageType) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        this.eventBean = eventBean;
    }

    /**
     * Returns null rather than throwing when the list is null or the position is at or past its
     * size.
     */
    public DFHomeNovelBeans getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }


    /**
     * A null argument is ignored and leaves the current list and display untouched.
     */
    public void refrush(List<DFHomeNovelBeans> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public BookListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View myView = LayoutInflater.from(context).inflate(R.layout.topic_booklist_item, null);
        ViewHolder holder = new ViewHolder(myView);
        holder.title = myView.findViewById(R.id.title);
        holder.tvStatusInfo = myView.findViewById(R.id.tvStatusInfo);
        holder.ivPic = myView.findViewById(R.id.ivPic);
        holder.ivVip = myView.findViewById(R.id.ivVip);
        holder.tvDesc = myView.findViewById(R.id.tvDesc);
        holder.tvAuthorDesc = myView.findViewById(R.id.tvAuthorDesc);
        holder.lay = myView.findViewById(R.id.lay);
        holder.ivNum = myView.findViewById(R.id.ivNum);
        return holder;
    }

    @Override
    public void onBindViewHolder(BookListAdapter.ViewHolder holder, int i) {
        final DFHomeNovelBeans model = getItem(i);
        if (model != null) {
            holder.title.setText(model.getTitle());
            // The corner icon URL takes priority over the VIP badge. With a URL, the icon image
            // shows and VIP is hidden whatever is_vip says. Without one, VIP shows only when
            // is_vip is the string "1", so null or "0" hide it.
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
            // Description, author and status text are each set only when the bean has a value for
            // them.
            if (model.getDesc() != null) {
                holder.tvDesc.setText(model.getDesc());
            }
            if (model.getUser() != null) {
                holder.tvAuthorDesc.setText(model.getUser().getNickname());
            }
            if (model.getStatus_info() != null) {
                holder.tvStatusInfo.setText(model.getStatus_info());
            }
            if (model.getCover() != null) {
                // The cover uses corner radius 3, with the default loading drawable as its
                // placeholder.
                GlideUtil.displayRoundImage(holder.ivPic, model.getCover(), 3, R.drawable.img_default_loading_l);
            }
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                    // The id goes through String.valueOf, so a numeric id such as 42 is passed as
                    // "42".
                    StartWeexActivityUtils.startBookListInfoActivity(context, String.valueOf(model
                            .getId()));
                }
            });
            // Applied last so the mode colours win over anything set earlier in the bind.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, tvDesc, tvAuthorDesc, tvStatusInfo;
        ImageView ivPic, ivVip, ivNum;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    // 以下处理午夜模式
    private void changeDayModelBg(ViewHolder holder) {
        // The flag is read on each bind rather than cached, so a row shows the mode that was
        // current at its last bind.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_color_7));
        holder.tvStatusInfo.setTextColor(context.getResources().getColor(R.color.text_color_7));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_color_7));
        holder.ivPic.setAlpha((float) 1);
        holder.ivVip.setAlpha((float) 1);
        holder.ivNum.setAlpha((float) 1);
    }

    /**
     * Night mode switches to a dark background and dark-theme text colours and dims all three
     * images to 80% opacity. dayBg sets white, the day text colours and full opacity.
     */
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvStatusInfo.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.tvAuthorDesc.setTextColor(context.getResources().getColor(R.color.text_dark));
        holder.ivPic.setAlpha((float) 0.8);
        holder.ivVip.setAlpha((float) 0.8);
        holder.ivNum.setAlpha((float) 0.8);
    }
}
