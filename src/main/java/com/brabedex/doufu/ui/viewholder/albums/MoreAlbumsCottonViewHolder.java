/*
 * Fills one album grid cell with its image and name. The constructor forces the image to a 100 dp
 * square and makes the cell layout clickable. Each bind applies day or night colors, loads the
 * icon or the cover depending on MoreAlbumsActivity.type, and keeps the name and url. On click,
 * that name and url go into intent extras, with FRAGMENTTYPE 2005, and StartActivityUtils opens
 * the sort/description screen.
 */
package com.brabedex.doufu.ui.viewholder.albums;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StartActivityUtils;

public class MoreAlbumsCottonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    Context mContext;

    protected SimpleDraweeView mSubjectImageView;
    protected View mSubjectLayout;
    protected TextView mSubjectDescribtionView;
    protected AlbumsBean contentBean;
    protected Handler mHandler;
    protected int mPositon;
    protected View albumsLayout;
    /**
     * These are written only when the bound album has a non-null name or url. onClick sends them
     * as extras.
     */
    String title, url;


    public MoreAlbumsCottonViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSubjectLayout = itemView.findViewById(R.id.subject_layout);
        mSubjectImageView = (SimpleDraweeView) itemView.findViewById(R.id.subject_imageview);
        // The layout params are overwritten in code. DensityUtil.dip2px turns 100 dp into pixels
        // for the device density, so the image is square whatever size the layout XML gives it.
        ViewGroup.LayoutParams layoutParams = mSubjectImageView.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, 100);
        layoutParams.height = DensityUtil.dip2px(mContext, 100);
        mSubjectImageView.setLayoutParams(layoutParams);
        mSubjectDescribtionView = (TextView) itemView.findViewById(R.id.subject_describtion);
        mSubjectLayout.setOnClickListener(this);
    }

    public void setChildContent(AlbumsBean albumsBean, int position) {
        contentBean = albumsBean;
        if (contentBean == null)
            return;
        // The night-mode colors are reapplied on every bind, so a recycled cell follows the
        // current mode.
        changeModel();
        mPositon = position;
        // When MoreAlbumsActivity.type is 1, the icon is loaded with 2f as the last argument. Any
        // other type loads the cover with 1.
        if (albumsBean.getIcon() != null || albumsBean.getCover() != null) {
            ImageManager.loadImage(mSubjectImageView, MoreAlbumsActivity.type == 1 ? albumsBean.getIcon() : albumsBean.getCover(), MoreAlbumsActivity.type == 1 ? 2f : 1);
        }

        if (albumsBean.getName() != null) {
            mSubjectDescribtionView.setText(albumsBean.getName());
            title = albumsBean.getName();
        }
        if (albumsBean.getUrl() != null)
            url = albumsBean.getUrl();

    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "URL" and "FRAGMENTTYPENAME" carry the url and title kept from the last bind.
            case R.id.subject_layout:
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                intent.putExtra("FRAGMENTTYPENAME", title);
                intent.putExtra("FRAGMENTTYPE", 2005);
                new StartActivityUtils(mContext, intent).toCarttonSortDesActivity();
                break;

        }
    }

    /**
     * Both branches set the alpha, the image background and the text color, so switching modes
     * never leaves a value from the other mode. Night uses 0.8 alpha, bg_dark and text_dark. Day
     * uses full alpha, a transparent background and text_color_1.
     */
    private void changeModel() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            mSubjectImageView.setAlpha(0.8f);
            mSubjectImageView.setBackgroundColor(WeMediaApplication.getInstance().getResources().getColor(R.color.bg_dark));
            mSubjectDescribtionView.setTextColor(WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark));
        } else {
            mSubjectImageView.setAlpha(1f);
            mSubjectImageView.setBackgroundColor(WeMediaApplication.getInstance().getResources().getColor(R.color.transparent_background));
            mSubjectDescribtionView.setTextColor(WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_1));
        }
    }

    /**
     * Returns true, which consumes any long press sent to it.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
