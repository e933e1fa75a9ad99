/*
 * Binds one novel item into a list row, filling tag chips, title, author, description and cover
 * image, and opens the novel's detail screen when the row is tapped. The constructor finds the
 * child views and registers the holder as click listener on the row container.
 * setViewHolderChildViewContent stores the bean and fills the views, and onClick reads that stored
 * bean, so a tap before the first bind does nothing.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.GlideUtil;

public class NovelRecyclerViewViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener {

    ImageView ivPic;
    TextView tvTag1;
    TextView tvTag2;
    TextView tvTitle;
    TextView tvDesc;
    TextView tvAuthorDesc;
    /**
     * Replaced on every bind and read by onClick; it stays null until the first bind, which
     * onClick checks before starting anything.
     */
    MineNovelBean bean;
    View lay;
    Context mContext;

    public NovelRecyclerViewViewHolder(Context ctx, View view) {
        super(ctx, view);
        mContext = ctx;
        tvTitle = view.findViewById(R.id.title);
        ivPic = view.findViewById(com.welrara.douhua.R.id.ivPic);
        tvTag1 = view.findViewById(com.welrara.douhua.R.id.tvTag1);
        tvTag2 = view.findViewById(com.welrara.douhua.R.id.tvTag2);
        tvDesc = view.findViewById(com.welrara.douhua.R.id.tvDesc);
        tvAuthorDesc = view.findViewById(com.welrara.douhua.R.id.tvAuthorDesc);
        lay = view.findViewById(com.brabedex.doufu.R.id.lay);
        // Only the container view with this id gets the holder as listener, so taps on the tag
        // chips go to their own listeners set during bind.
        lay.setOnClickListener(this);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean mineBaseAbstractBean, int position) {
        // The cast assumes the adapter only routes novel beans here, as it does for view type 18;
        // any other bean type throws ClassCastException.
        bean = (MineNovelBean) mineBaseAbstractBean;
        mPosition = position;

        // Rows are recycled, so every branch sets visibility explicitly; otherwise a chip from an
        // earlier row could stay visible. Example: a tags array of length 1 shows tvTag1 and hides
        // tvTag2, and a null array hides both.
        if (null != bean.getTags()){
            if (bean.getTags().length > 0){
                final TagsBean tag = bean.getTags()[0];
                if (null != tag){
                    tvTag1.setText(tag.getName());
                    tvTag1.setVisibility(View.VISIBLE);
                    // The listener is replaced on each bind and captures this row's tag, so a
                    // reused chip opens the current tag, not the previous row's.
                    tvTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChoiceUtils.jumpTagDetail(mContext,tag.getName());
                        }
                    });
                }else {
                    tvTag1.setVisibility(View.GONE);
                }
            }else {
                tvTag1.setVisibility(View.GONE);
            }

            if (bean.getTags().length > 1){
                final TagsBean tag = bean.getTags()[1];
                if (null != tag){
                    tvTag2.setText(tag.getName());
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChoiceUtils.jumpTagDetail(mContext,tag.getName());
                        }
                    });
                }else {
                    tvTag2.setVisibility(View.GONE);
                }
            }else {
                tvTag2.setVisibility(View.GONE);
            }
        }else {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
        }


        tvTitle.setText(bean.getTitle());
        // A null or empty author falls back to a fixed string instead of leaving the text blank.
        if (null == bean.getAuthor() || bean.getAuthor().equals("")) {
            tvAuthorDesc.setText("\u4f5a\u540d");
        }else{
            tvAuthorDesc.setText(bean.getAuthor());
        }
        tvDesc.setText(bean.getDes());
        // Stays empty when the bean has no images; the image util then gets an empty url together
        // with the default loading drawable.
        String url = "";
        if (bean.getImages() != null && bean.getImages().length > 0) {
            url = bean.getImages()[0].getImgUrl();
        }
        GlideUtil.displayImage(ivPic, url, com.brabedex.doufu.R.drawable.img_default_loading7);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.brabedex.doufu.R.id.lay) {
            if(null != bean) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                // Activity.
                NovelDetailsActivity.Companion.startActivity(mContext,bean.getId(),Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }
}
