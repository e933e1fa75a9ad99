/*
 * Shows a list of category entries, each as a row with a title and a rounded image. Tapping a row
 * opens NewAlbumsActivity with that entry's URL and title. Each time a row is bound, its colours
 * are chosen from the night-mode flag on the application singleton, so rows pick up a mode change
 * as they are rebound.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeCategoryDetailBean;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class ChoiceCategoryAdapter extends RecyclerView.Adapter<ChoiceCategoryAdapter.ViewHolder> {

    private List<DFHomeCategoryDetailBean> list;
    private Context context;

    public ChoiceCategoryAdapter(Context context, List<DFHomeCategoryDetailBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Returns null when the list is null or the position is at or past its end. onBindViewHolder
     * then skips binding for that row.
     */
    public DFHomeCategoryDetailBean getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choice_category, null);
        ViewHolder holder = new ViewHolder(view);
        // The child views are looked up once per holder and stored on it, so binding a row does
        // not search the view tree again.
        holder.tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        holder.ivPic = view.findViewById(com.welrara.douhua.R.id.ivPic);
        holder.lay = view.findViewById(R.id.lay);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DFHomeCategoryDetailBean model = getItem(position);
        if (model != null) {
            holder.tvTitle.setText(model.getTitle());
            // An empty or null image URL skips the Glide call and leaves the ImageView as it was.
            if (!TextUtils.isEmpty(model.getImgUrl())) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getImgUrl(), 3, R.drawable.img_goods_default_loading_xhdpi);
            }
            // A new listener is set on each bind and captures the final model, so each row opens
            // the URL and title it is showing, passed under the keys "URL" and "name".
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewAlbumsActivity.class);
                    intent.putExtra("URL", model.getUrl());
                    intent.putExtra("name", model.getTitle());
                    context.startActivity(intent);
                }
            });
            // The theme is applied after the content on every bind, because a recycled holder may
            // carry colours from the other mode.
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View lay;
        TextView tvTitle;
        ImageView ivPic;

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
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.all_activity_bg));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivPic.setAlpha(1.0f);
    }

    /**
     * Dark mode dims the image to 0.8 alpha, and dayBg sets it back to 1.0. Both resets are needed
     * because a holder can be reused across mode changes.
     */
    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha(0.8f);
    }
}
