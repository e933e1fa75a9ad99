/*
 * Binds a grid of cartoon cards from a list of cartoon beans, each card with a cover, a title and
 * up to two tags. The cover and title width are computed once per holder from the screen width so
 * three cards fit across, and the cover keeps a fixed 1.34 height-to-width ratio. Tags come from
 * splitting the bean's tag string on single spaces. A tap passes the card's id, numeric object
 * type, target URL and title to the cartoon services click handler, and each bind applies night or
 * day colours.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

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
import com.brabedex.doufu.bean.cartoon.CartoonBeanListView;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class CartoonGridAdapter extends RecyclerView.Adapter<CartoonGridAdapter.ViewHolder> {
    private List<CartoonBeanListView> list;
    private Context context;

    public CartoonGridAdapter(Context context, List<CartoonBeanListView> list) {
        this.list = list;
        this.context = context;
    }

    public CartoonBeanListView getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }


    /**
     * A null argument empties the current list and still redraws, so the grid shows nothing; the
     * other adapters instead ignore a null.
     */
    public void refrush(List<CartoonBeanListView> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View myView = LayoutInflater.from(context).inflate(R.layout.cartoon_grid_item, null);
        ViewHolder holder = new ViewHolder(myView);
        holder.title = myView.findViewById(R.id.title);
        holder.ivPic = myView.findViewById(R.id.ivPic);
        holder.tvTag1 = myView.findViewById(R.id.tvTag1);
        holder.tvTag2 = myView.findViewById(R.id.tvTag2);
        holder.lay = myView.findViewById(R.id.lay);
        // Screen width minus 8dp, divided by three, minus another 8dp per item. For example, with
        // a 1080px width and 8dp as 24px: (1080 - 24) / 3 - 24 = 328px wide, and (int)(328 * 1.34)
        // = 439px tall.
        int itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 8)) / 3 -
                ScreenUtil.dip2px(context, 8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                (int) (itemWidth * 1.34f));
        holder.ivPic.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams txtLayoutParams = new RelativeLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title gets the same width as the cover and sits 10dp below it, so long titles wrap
        // inside the card's width.
        txtLayoutParams.addRule(RelativeLayout.BELOW, R.id.ivPic);
        txtLayoutParams.topMargin = ScreenUtil.dip2px(context, 10);
        holder.title.setLayoutParams(txtLayoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(CartoonGridAdapter.ViewHolder holder, int i) {
        final CartoonBeanListView model = getItem(i);
        if (model != null) {
            holder.title.setText(model.getTitle());

            String tag = model.getTag_list();
            if (tag != null) {
                // Only the first two pieces are used, so "hot new old" shows "hot" and "new". A
                // leading space, as in " new", gives an empty first piece, which hides tag one
                // while tag two shows "new". An empty string yields one empty piece and hides
                // both.
                String[] array = tag.split(" ");
                if (array != null && array.length > 0) {
                    if (!TextUtils.isEmpty(array[0])) {
                        holder.tvTag1.setVisibility(View.VISIBLE);
                        holder.tvTag1.setText(array[0]);
                    } else {
                        holder.tvTag1.setVisibility(View.GONE);
                    }
                    // The length check keeps a single-tag string from reading past the end of the
                    // array.
                    if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                        holder.tvTag2.setVisibility(View.VISIBLE);
                        holder.tvTag2.setText(array[1]);
                    } else {
                        holder.tvTag2.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvTag1.setVisibility(View.GONE);
                    holder.tvTag2.setVisibility(View.GONE);
                }
            } else {
                holder.tvTag1.setVisibility(View.GONE);
                holder.tvTag2.setVisibility(View.GONE);
            }

            // An empty image URL skips loading altogether.
            if (!TextUtils.isEmpty(model.getImage())) {
                GlideUtil.displayRoundImage(context, holder.ivPic, model.getImage(), 3,
                        R.drawable.img_default_loading_l);
            }

            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The object type string is parsed to an int only when the card is tapped.
                    CartoonServices.clickContentCard(context, model.getId(),
                            Integer.parseInt(model.getObject_type()), model.getTarget_url(),
                            model.getTitle());
                }
            });
            changeDayModelBg(holder);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, tvTag1, tvTag2;
        ImageView ivPic;
        View lay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 以下处理午夜模式
    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    /**
     * Day mode resets only the title colour and cover opacity; the card background is not set
     * here, unlike in the other adapters.
     */
    private void dayBg(ViewHolder holder) {
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_1));
        holder.ivPic.setAlpha((float) 1);
    }

    /**
     * Night mode dims the cover to 80% opacity and switches the title to the dark-theme colour.
     */
    private void darkBg(ViewHolder holder) {
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha((float) 0.8);
    }
}
