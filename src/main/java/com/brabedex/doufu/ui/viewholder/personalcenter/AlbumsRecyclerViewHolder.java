/*
 * Binds one album entry into a recycler row: a title, a banner image whose height is a third of
 * the screen width, and an optional rank badge, all tinted for day or night mode.
 * setViewHolderChildViewContent casts the bean and applies the colour scheme before it fills the
 * views. Tapping the banner opens the album through StartActivityUtil, using the bean from the
 * latest bind. When the banner's final image is set, the title is hidden, so the title stays
 * visible only while no image is shown.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TextUtil;

public class AlbumsRecyclerViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener {
    TextView titleTextView;
    SimpleDraweeView imageView;
    AlbumsBean bean;
    Context mContext;
    View albumsLayout;

    public AlbumsRecyclerViewHolder(Context context, View vi) {
        super(context, vi);
        mContext = context;
        albumsLayout = vi.findViewById(R.id.albums_item_layout);
        imageView = (SimpleDraweeView) vi.findViewById(R.id.album_imageview);
        titleTextView = (TextView) vi.findViewById(R.id.album_title_textview);
        // rankImageView and mCircleSource are not declared in this class, so they come from
        // BaseRecyclerViewViewHolder; mCircleSource gets a TextView built in code rather than one
        // found in the layout.
        rankImageView = (ImageView) vi.findViewById(R.id.home_rank_position);
        mCircleSource = new TextView(mContext);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean _bean, int position) {
        // A bean of another MineAbstractBean subtype makes this cast throw. A null bean returns
        // early and leaves the views with whatever content they last held.
        bean = (AlbumsBean) _bean;
        if (bean == null) {
            return;
        }
        // The scheme is applied on every bind because holders are recycled. Alpha and colours left
        // over from an earlier bind would otherwise stay.
        changeModel();
        if (bean.getName() != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(bean.getName());
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        // A null or empty icon hides the banner, and no click listener is added for it.
        if (bean.getIcon() != null && !TextUtil.isEmpty(bean.getIcon())) {
            imageView.setVisibility(View.VISIBLE);
            // The width fills the parent and the height is a third of the screen width; for
            // example, a width of 1080 gives a height of 360.
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (ScreenUtil.getScreenWidth(mContext) / 3f));
            imageView.setLayoutParams(ivParams);
            ImageManager.loadImage(imageView, bean.getIcon(), 3f, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (titleTextView != null) {
                        titleTextView.setVisibility(View.GONE);
                    }
                }
            });
            imageView.setOnClickListener(this);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (bean.isRank_flag()) {
            // Rank numbers start at 1: adapter position 0 is passed as 1.
            setRankImageView(position + 1);
        } else {
            if (null != rankImageView) {
                rankImageView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_imageview:
                StartActivityUtil.albumsOnclick(mContext, bean);
                break;
            default:
                break;
        }
    }

    private void changeModel() {
        // The global night flag is read at each bind, so rows bound after a mode switch pick up
        // the new scheme.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            changeDarkModel();
        } else {
            changeDayModel();
        }
    }

    private void changeDayModel() {
        imageView.setBackgroundColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.transparent_background));
        // Day mode sets both alphas back to 1. This undoes the dimming that a dark-mode bind may
        // have left on a recycled holder.
        imageView.setAlpha(1f);
        titleTextView.setTextColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.text_color_8));
        rankImageView.setAlpha(1f);
        albumsLayout.setBackgroundColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.white));
    }

    private void changeDarkModel() {
        imageView.setBackgroundColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.black));
        // Night mode draws the banner at half opacity over a black background and the rank badge
        // at 0.8.
        imageView.setAlpha(0.5f);
        rankImageView.setAlpha(0.8f);
        titleTextView.setTextColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.title_text_dark));
        albumsLayout.setBackgroundColor(WeMediaApplication.getInstance().
                getResources().getColor(R.color.bg_dark));

    }
}
