/*
 * Binds pairs of authors into list items, where each position shows the author at that index in
 * the left list and, when present, the one at the same index in the right list. The item count
 * follows the left list only, so right entries beyond its length are never shown, and a shorter
 * right list just hides the second cell. Tapping either cell records a content event built from
 * the type, event bean and page type given at construction, then opens that author's detail screen
 * by uid. Colours and avatar alpha are reapplied from the application's global night-mode flag on
 * each bind that has a left author.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class AuthorHorizontalAdapter extends RecyclerView.Adapter<AuthorHorizontalAdapter.ViewHolder> {
    /**
     * Parallel lists indexed by adapter position; the left list alone decides the row count.
     */
    private List<DFHomeNovelBeans> leftList, rightList;
    private Context context;
    /**
     * Passed unchanged to the click event call, together with eventBean and pageType.
     */
    private String type;
    private EventBean eventBean;
    private String pageType;

    public AuthorHorizontalAdapter(Context context, List<DFHomeNovelBeans> leftList, List<DFHomeNovelBeans> rightList,
                                   String type, EventBean eventBean, String pageType) {
        this.leftList = leftList;
        this.rightList = rightList;
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        this.eventBean = eventBean;
    }

    /**
     * Returns null instead of throwing when the list is null or the position is past its end, so
     * the caller binds nothing for that cell.
     */
    public DFHomeNovelBeans getItem(int position) {
        if (leftList != null && leftList.size() > position) {
            return leftList.get(position);
        }
        return null;
    }

    /**
     * Same bounds check as getItem but on the right list; a null result makes the bind hide the
     * second cell.
     */
    public DFHomeNovelBeans getItem2(int position) {
        if (rightList != null && rightList.size() > position) {
            return rightList.get(position);
        }
        return null;
    }

    /**
     * Does nothing, not even a redraw, when the new left list is null; a null right list keeps the
     * previous right data while the left one is replaced.
     */
    public void refrush(List<DFHomeNovelBeans> leftList, List<DFHomeNovelBeans> rightList) {
        if (leftList != null) {
            this.leftList = leftList;
            if (rightList != null) {
                this.rightList = rightList;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public AuthorHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View myView = LayoutInflater.from(context).inflate(R.layout.author_horizontal_item, null);
        ViewHolder holder = new ViewHolder(myView);
        holder.tvTitle = myView.findViewById(R.id.tvTitle);
        holder.tvTitle2 = myView.findViewById(R.id.tvTitle2);
        holder.ivHead = myView.findViewById(R.id.ivHead);
        holder.ivHead2 = myView.findViewById(R.id.ivHead2);
        holder.lay = myView.findViewById(R.id.lay);
        holder.rlOne = myView.findViewById(R.id.rlOne);
        holder.rlTwo = myView.findViewById(R.id.rlTwo);
        return holder;
    }

    @Override
    public void onBindViewHolder(AuthorHorizontalAdapter.ViewHolder holder, final int position) {
        // A missing left author skips the whole bind, including the right cell, because the right
        // lookup sits inside this branch.
        final DFHomeNovelBeans model = getItem(position);
        if (model != null && model.getUser() != null) {
            holder.tvTitle.setText(model.getUser().getNickname());
            if (!TextUtils.isEmpty(model.getUser().getIcon())) {
                GlideUtil.displayCircleImageBorder(context, holder.ivHead, model.getUser().getIcon(), 1, Color.parseColor("#e5e5e5"));
            }

            // Only the first item gets a 12dp start padding as a leading inset; the others are
            // reset to zero because holders are recycled between positions.
            if (position == 0) {
                holder.lay.setPadding(ScreenUtil.dip2px(context, 12), 0, 0, 0);
            } else {
                holder.lay.setPadding(0, 0, 0, 0);
            }
            // Looked up at the same index, e.g. position 2 pairs leftList[2] with rightList[2];
            // with a right list of size 2, the third item shows only its left author.
            final DFHomeNovelBeans rightModel = getItem2(position);
            if (rightModel != null && rightModel.getUser() != null) {
                holder.rlTwo.setVisibility(View.VISIBLE);
                holder.tvTitle2.setText(rightModel.getUser().getNickname());
                if (!TextUtils.isEmpty(rightModel.getUser().getIcon())) {
                    GlideUtil.displayCircleImageBorder(context, holder.ivHead2, rightModel.getUser().getIcon(), 1, Color.parseColor("#e5e5e5"));
                }

                // Reassigned on every bind so a recycled holder opens the author of its current
                // position.
                holder.rlTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                        // The user is read again when tapped, so it is re-checked here rather than
                        // relying on the bind-time check.
                        if (rightModel.getUser()!=null){
                            UserDetailActivity.Companion.startActivity(context, rightModel.getUser().getUid());
                        }
                    }
                });

            } else {
                holder.rlTwo.setVisibility(View.GONE);
            }

            holder.rlOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventUtil.addContentEvent(context, eventBean, type, pageType);
                    if (model.getUser()!=null){
                        UserDetailActivity.Companion.startActivity(context, model.getUser().getUid());
                    }
                }
            });
            // Runs after the content is set so the mode colours override anything left from a
            // previous bind.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        return leftList != null ? leftList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTitle2;
        ImageView ivHead, ivHead2;
        View lay;
        RelativeLayout rlOne, rlTwo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    // 以下处理午夜模式
    private void changeDayModelBg(ViewHolder holder) {
        // Read on each bind, so a mode change shows only as items are rebound.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.tvTitle2.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivHead.setAlpha((float) 1);
        holder.ivHead2.setAlpha((float) 1);
    }

    /**
     * Avatars drop to 80% opacity in night mode, and dayBg puts them back to full opacity.
     */
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.tvTitle2.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivHead.setAlpha((float) 0.8);
        holder.ivHead2.setAlpha((float) 0.8);
    }
}
