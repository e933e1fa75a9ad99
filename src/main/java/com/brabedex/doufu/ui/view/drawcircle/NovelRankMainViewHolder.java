/*
 * View holder for one row of a novel ranking. Binding casts the bean to MineNovelBean and fills
 * the title, author, up to two tags, the cover and the description. Tapping the row opens
 * NovelDetailsActivity for the most recently bound novel. Every view is set on each bind, so a
 * recycled holder shows nothing from its earlier item.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

public class NovelRankMainViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener {
    /**
     * Shadows the base class field; the constructor sets both to the same context.
     */
    Context mContext;
    MineNovelBean bean;
    private RelativeLayout novleMainlayout;
    public TextView novelTitle;
    public TextView novelAuthor;
    public TextView novelDes;
    private ImageView novelImage;
    private String novelRankUrl;
    private TextView tag1;
    private TextView tag2;
    public TagsBean[] titleLabels;

    public NovelRankMainViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.mContext = context;
        novleMainlayout = (RelativeLayout) itemView.findViewById(R.id.novel_rank_main_layout);
        novelTitle = (TextView) itemView.findViewById(R.id.home_novel_item_title);
        novelAuthor = (TextView) itemView.findViewById(R.id.home_novel_item_author);
        novelDes = (TextView) itemView.findViewById(R.id.home_novel_item_des);
        novelImage = (ImageView) itemView.findViewById(R.id.novel_rank_novel_image);
        tag1 = (TextView) itemView.findViewById(R.id.novel_rank_main_tag1);
        tag2 = (TextView) itemView.findViewById(R.id.novel_rank_main_tag2);
        // Only the whole row layout listens for taps, so onClick handles just that id.
        novleMainlayout.setOnClickListener(this);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean modelBean, int position) {
        // The first row gets an extra 8dp of top padding and the others get none; every row gets
        // 12dp on the right and 16dp at the bottom.
        if (position == 0) {
            novleMainlayout.setPadding(0, ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 12), ScreenUtil.dip2px(mContext, 16));
        } else {
            novleMainlayout.setPadding(0, 0, ScreenUtil.dip2px(mContext, 12), ScreenUtil.dip2px(mContext, 16));
        }
        // The raw base type passes a MineAbstractBean; any other subclass makes this cast throw.
        bean = (MineNovelBean) modelBean;
        this.mPosition = position;
        // Each tag slot is shown only if that index exists and is non-null, so one tag shows tag1
        // and hides tag2. Hiding matters because recycled holders keep their earlier visibility.
        if (bean.getTags() != null && bean.getTags().length > 0) {
            titleLabels = bean.getTags();
            if (titleLabels.length > 0 && titleLabels[0] != null) {
                tag1.setText(titleLabels[0].getName());
                tag1.setVisibility(View.VISIBLE);
            } else {
                tag1.setVisibility(View.GONE);
            }
            if (titleLabels.length > 1 && titleLabels[1] != null) {
                tag2.setText(titleLabels[1].getName());
                tag2.setVisibility(View.VISIBLE);
            } else {
                tag2.setVisibility(View.GONE);
            }
        } else {
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
        }
        novelTitle.setText(bean.getTitle());
        // The cover loads with corner value 3 only when the first image has a non-empty URL;
        // otherwise the placeholder is set, which also replaces a recycled cover.
        if (bean.getImages() != null && bean.getImages().length > 0 && bean.getImages()[0].getImgUrl() != null && bean.getImages()[0].getImgUrl().length() > 0) {
            GlideUtil.displayRoundImage(mContext, novelImage, bean.getImages()[0].getImgUrl(), 3,R.drawable.img_default_loading_l);
        } else {
            novelImage.setImageResource(R.drawable.img_default_loading_l);
        }
        // A null or empty author shows the fallback name instead.
        if (bean.getAuthor() != null && !bean.getAuthor().equals(""))
            novelAuthor.setText(bean.getAuthor());
        else {
            novelAuthor.setText("佚名");
        }
        // With month tickets above 0, for example 25, the text shows the colored number followed
        // by the ticket label; otherwise the description is shown.
        if (bean.getMonth_ticket_sum() > 0) {
            String yuepiao = "  <font color=#ff606e>" + bean.getMonth_ticket_sum() + "</font>";
            novelDes.setText(Html.fromHtml(yuepiao + "   月票"));
        } else {
            novelDes.setText(bean.getDes());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.novel_rank_main_layout:
                // bean stays null until the first bind; the new-task flag is passed along with the
                // context and the novel id.
                if (bean != null) {
                	NovelDetailsActivity.Companion.startActivity(mContext, bean.getId(), Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
        }
    }
}
