/*
 * Fills one album cell with its image and name and hands the bound album to
 * StartActivityUtil.albumsOnclick when the cell layout is tapped. It loads the icon or the cover
 * the same way as the other album holders, but it doesn't resize the image or apply night-mode
 * colors. The bean and position are kept from the last call to setChildContent.
 */
package com.brabedex.doufu.ui.viewholder.albums;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StartActivityUtil;

public class MoreAlbumsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    Context mContext;

    protected SimpleDraweeView mSubjectImageView;
    protected View mSubjectLayout;
    protected TextView mSubjectDescribtionView;
    protected AlbumsBean contentBean;
    protected Handler mHandler;
    protected int mPositon;


    public MoreAlbumsViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSubjectLayout = itemView.findViewById(R.id.subject_layout);
        mSubjectImageView = (SimpleDraweeView) itemView.findViewById(R.id.subject_imageview);
        mSubjectDescribtionView = (TextView) itemView.findViewById(R.id.subject_describtion);
        mSubjectLayout.setOnClickListener(this);
    }

    public void setChildContent(AlbumsBean albumsBean, int position) {
        contentBean = albumsBean;
        if (contentBean == null)
            return;

        mPositon = position;
        if (albumsBean.getIcon() != null || albumsBean.getCover() != null) {
            // The white background is set only when an image is about to load.
            mSubjectImageView.setBackgroundColor(Color.WHITE);
            ImageManager.loadImage(mSubjectImageView, MoreAlbumsActivity.type == 1 ? albumsBean.getIcon() : albumsBean.getCover(), MoreAlbumsActivity.type == 1 ? 2f : 1);
        }

        if (albumsBean.getName() != null) {
            mSubjectDescribtionView.setText(albumsBean.getName());
        }

    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_layout:
                // The whole last-bound bean is passed, so a click before any bind passes null.
                StartActivityUtil.albumsOnclick(mContext, contentBean);
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
