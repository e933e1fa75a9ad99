/*
 * Binds one album entry into a tile of a home-page row, sizing the image and its container from
 * how many entries the row has (1, 2, 3 or more than 3) and the entry's position in that row. The
 * bound entry is kept in albumsBean, and the position is kept as the container's tag; onClick
 * reads both. setViewHolderData must run before a click can do anything, because onClick returns
 * early while albumsBean is null. A click opens a detail screen or the generic album handler, then
 * sends an analytics event.
 */
package com.brabedex.doufu.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题条目，按专题的数量(1,2,3,大于3)决定布局
 */
public class ImageSubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * Side gap of the parent row. It is subtracted twice from the screen width for the 1-, 2- and
     * 3-entry layouts, and once for the scrolling layout.
     */
    final int PARENT_SCREEN_SPACE = ScreenUtil2.dip2px(8f);//父容器距离两边的空隙
    /**
     * Gap between images. Inner edges get half of it and outer edges the full value, so two
     * neighbouring tiles add up to one full gap.
     */
    final int IMAGE_SPACE = ScreenUtil2.dip2px(10);//图片之间的间隔
    Context mContext;
    protected RelativeLayout mSubjectLayout;
    protected SimpleDraweeView mSubjectImageView;
    protected TextView mSubjectDescribtionView;
    /**
     * Entry from the last bind, read later by onClick.
     */
    AlbumsBean albumsBean;


    /**
     * The context is later cast to Activity to read the screen width, so it must be an Activity.
     */
    public ImageSubjectViewHolder(Context context, View rootView) {
        super(rootView);
        this.mContext = context;
        mSubjectLayout = (RelativeLayout) rootView.findViewById(R.id.subject_layout);
        mSubjectImageView = (SimpleDraweeView) rootView.findViewById(R.id.subject_imageview);
        mSubjectDescribtionView = (TextView) rootView.findViewById(R.id.subject_describtion);
    }

    /**
     * Starts with a 0-wide, 100 px container, which stays in place when the needed image field is
     * null. Example with 1080 px screen width, 24 px side gap and 30 px image gap: one entry gets
     * width 1032 and height 516; two entries get 471x235 images in 516-wide containers; three
     * entries get 304x304 images in 344-wide containers; more than three get 267x267 images.
     */
    private void initUIData(AlbumsBean albumsBean, int totalNum, SimpleDraweeView mSubjectImageView, TextView mSubjectDescribtionView, int position) {
        this.albumsBean = albumsBean;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 100);
        if (totalNum==1){
            if (albumsBean.getIcon() != null || albumsBean.getW_img() != null) {
                int width = ScreenUtil2.getScreenWidthPixel((Activity) mContext) - PARENT_SCREEN_SPACE * 2;
                // Width divided by this gives the image height. At 1032 px wide, divider 2 gives
                // 516, 3 gives 344 and 4 gives 258.
                float divider = 2;//宽和高的比例
                // The novel check comes first, so an entry with both the novel and tag flags set
                // gets 3, not 4.
                if (albumsBean.isNovelSingel()){
                    divider = 3;//小说,tag单条不是宽图
                } else if (albumsBean.isTagSingle()){
                    divider = 4;//小说,tag单条不是宽图
                }
                int height = (int) (width/divider);
                RelativeLayout.LayoutParams layoutParams2I = new RelativeLayout.LayoutParams(width, height);
                mSubjectImageView.setLayoutParams(layoutParams2I);
                Uri url = Uri.parse("android.resource://com.brabedex.doufu" + R.drawable.biankuang_home_image_width);
                //设置默认图
                mSubjectImageView.setBackgroundResource(R.drawable.biankuang_home_image_width);
                mSubjectImageView.setImageURI(url);
                // Tag entries use the wide image, and all others use the icon. Each is loaded with
                // the same ratio used for sizing.
                if (albumsBean.isTagSingle()){
                    if (null != albumsBean.getW_img()) {
                        ImageManager.loadImage(mSubjectImageView, albumsBean.getW_img(),divider);
                    }
                } else {
                    if (null != albumsBean.getIcon()) {
                        ImageManager.loadImage(mSubjectImageView, albumsBean.getIcon(),divider);
                    }
                }
                layoutParams = new RelativeLayout.LayoutParams(width, 100);
                layoutParams.setMargins(0, 0,0, 0);
            }

            if (albumsBean.getName() != null) {
                mSubjectDescribtionView.setText(albumsBean.getName());
            }
            // A single wide image shows no caption, although the name text is still set.
            mSubjectDescribtionView.setVisibility(View.GONE);
        } else if (totalNum==2){
            if (albumsBean.getIcon() != null) {
                int width = ScreenUtil2.getScreenWidthPixel((Activity) mContext) - PARENT_SCREEN_SPACE * 2;
                // Three gaps (left, middle and right) are split across the two images: (1032 - 90)
                // / 2 = 471.
                int width2I = (width - IMAGE_SPACE * (totalNum + 1)) / totalNum;
                int height = width2I / 2;
                RelativeLayout.LayoutParams layoutParams2I = new RelativeLayout.LayoutParams(width2I, height);
                mSubjectImageView.setLayoutParams(layoutParams2I);
                Uri url = Uri.parse("android.resource://com.brabedex.doufu" + R.drawable.biankuang_home_image_width);
                //设置默认图
                mSubjectImageView.setBackgroundResource(R.drawable.biankuang_home_image_width);
                if (null != albumsBean.getIcon()) {
                    ImageManager.loadImage(mSubjectImageView, albumsBean.getIcon(),2);
                }
                int absLayoutWidth = width / totalNum;
                layoutParams = new RelativeLayout.LayoutParams(absLayoutWidth, 100);
                // The first tile gets the full gap on its outer left edge, the last tile on its
                // outer right edge, and any other tile half a gap on each side.
                if (position == 0) {
                    layoutParams.setMargins(IMAGE_SPACE, 0, IMAGE_SPACE/2, 0);
                } else if (position == totalNum - 1) {
                    layoutParams.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE, 0);
                } else {
                    layoutParams.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE/2, 0);
                }
            }
            if (albumsBean.getName() != null) {
                mSubjectDescribtionView.setText(albumsBean.getName());
            }
        } else if (totalNum==3) {
            if (albumsBean.getIcon() != null) {
                int width = ScreenUtil2.getScreenWidthPixel((Activity) mContext) - PARENT_SCREEN_SPACE * 2;
                int width2I = (width - IMAGE_SPACE * (totalNum + 1)) / totalNum;
                // Three tiles are square and use the cover image rather than the icon, even though
                // the icon is what gets null-checked. The margins go on the image here, not on the
                // container.
                RelativeLayout.LayoutParams layoutParams2I = new RelativeLayout.LayoutParams(width2I, width2I);
                int absLayoutWidth = width / totalNum;
                layoutParams = new RelativeLayout.LayoutParams(absLayoutWidth, 100);
                if (position == 0) {
                    layoutParams2I.setMargins(IMAGE_SPACE, 0, (IMAGE_SPACE / 2), 0);
                } else if (position == totalNum - 1) {
                    layoutParams2I.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE, 0);
                } else {
                    layoutParams2I.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE/2, 0);
                }
                mSubjectImageView.setLayoutParams(layoutParams2I);
                Uri url = Uri.parse("android.resource://com.brabedex.doufu/" + R.drawable.biankuang_home_image);
                //设置默认图
                mSubjectImageView.setBackgroundResource(R.drawable.biankuang_home_image);

                if (null != albumsBean.getCover()) {
                    ImageManager.loadImage(mSubjectImageView, albumsBean.getCover(),1);
                }
            }

            if (albumsBean.getName() != null) {
                mSubjectDescribtionView.setText(albumsBean.getName());
            }
        }  else if (totalNum>3){
            if (albumsBean.getIcon() != null) {
                // Sized so that three and a half tiles fit across the screen, which signals that
                // the row scrolls: (1080 - 120 - 24) / 3.5 = 267.
                int width2I = (int) ((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - IMAGE_SPACE * 4 - PARENT_SCREEN_SPACE) / 3.5);//3.5个图片,显示第一个图片一半
                RelativeLayout.LayoutParams layoutParams2I = new RelativeLayout.LayoutParams(width2I, width2I);
                if (position == 0) {
                    // The first and last containers also carry the parent side gap plus one and a
                    // half image gaps: 267 + 24 + 45 = 336. Middle containers are 267 + 30 = 297.
                    layoutParams = new RelativeLayout.LayoutParams((int) (width2I + PARENT_SCREEN_SPACE + IMAGE_SPACE*1.5), 100);
                    layoutParams2I.setMargins(PARENT_SCREEN_SPACE + IMAGE_SPACE, 0, IMAGE_SPACE/2, 0);
                } else if (position == totalNum - 1) {
                    layoutParams = new RelativeLayout.LayoutParams((int) (width2I + PARENT_SCREEN_SPACE + IMAGE_SPACE*1.5), 100);
                    layoutParams2I.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE + PARENT_SCREEN_SPACE, 0);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(width2I+IMAGE_SPACE, 100);
                    layoutParams2I.setMargins(IMAGE_SPACE/2, 0, IMAGE_SPACE/2, 0);
                }
                mSubjectImageView.setLayoutParams(layoutParams2I);
                Uri url = Uri.parse("android.resource://com.brabedex.doufu/" + R.drawable.biankuang_home_image);
                //设置默认图
                mSubjectImageView.setBackgroundResource(R.drawable.biankuang_home_image);

                if (null != albumsBean.getCover()) {
                    ImageManager.loadImage(mSubjectImageView, albumsBean.getCover(),1);
                }
            }

            if (albumsBean.getName() != null) {
                mSubjectDescribtionView.setText(albumsBean.getName());
            }
        }
        // Applied whichever branch ran, so the container always gets new params on each bind.
        mSubjectLayout.setLayoutParams(layoutParams);
        // onClick reports this tag as the position.
        mSubjectLayout.setTag(position);
        mSubjectLayout.setOnClickListener(this);
    }

    public void setViewHolderData(AlbumsBean albumsBeans, int totalNum,int position) {
        // A null entry or a non-positive count leaves the views as they were from any earlier
        // bind.
        if (albumsBeans == null || totalNum<=0){
            return;
        } else {
            initUIData(albumsBeans, totalNum, mSubjectImageView, mSubjectDescribtionView, position);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is only set on subject_layout, so the id check selects that container.
        int i = v.getId();
        if (i == R.id.subject_layout) {
            if (null == albumsBean) {
                return;
            }
            if (null == v) {
                return;
            }
            // Single tag entries open the detail screen with the entry id as topic_id and type 2.
            // Every other entry goes to the shared album handler.
            if (albumsBean.isTagSingle()){
                //单个tag点击
                Intent intent = new Intent(mContext, NewCpDesActivity.class);
                intent.putExtra("topic_id", albumsBean.getId());
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            } else {
                StartActivityUtil.albumsOnclick(mContext, albumsBean);
            }
            // Analytics runs after navigation and is wrapped so a failure here cannot undo or
            // block the screen change.
            try {
                Map<String, String> mPoster = new HashMap();
                String event = "";
                // The event name stays empty unless the host Activity is the main home screen.
                if ((Activity)mContext instanceof MainHomeActivity){
                    event = "home-single-subject";
                }
                mPoster.put("mid", albumsBean.getId());
                mPoster.put("mposition", v.getTag()+"");
                // The type key is only sent when the entry has an object type.
                if (albumsBean.getObject_type()!=null){
                    mPoster.put("mtype", albumsBean.getObject_type());
                }
                TMAnalysis.event(mContext, event, mPoster);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
