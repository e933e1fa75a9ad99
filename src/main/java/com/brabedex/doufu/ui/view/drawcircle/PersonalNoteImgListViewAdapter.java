/*
 * Supplies a ListView-style widget with one image cell per ImageBean. For each position it builds
 * two thumbnail URLs from the bean's paths, computes the aspect ratio from its width and height
 * strings, hands these to the image loader, and shows a GIF marker when the first URL is a GIF.
 * Cells are reused through a holder kept in the view's tag.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;

import java.util.List;

public class PersonalNoteImgListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageBean> mDataList;

    public PersonalNoteImgListViewAdapter(Context context, List<ImageBean> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing instead of failing.
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgViewHoler holer = null;
        // Inflate only when no recycled view is offered; the holder stored in the tag saves the
        // view lookups on reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.draw_img_item_display, null);
            convertView.setLayerType(View.LAYER_TYPE_NONE, null);
            holer = new ImgViewHoler();
            holer.imageView = (SimpleDraweeView) convertView.findViewById(R.id.draw_img_item);
            holer.mGifSignIcon = (ImageView) convertView.findViewById(R.id.image_gif_sign_icon);
            convertView.setTag(holer);
        } else {
            holer = (ImgViewHoler) convertView.getTag();
        }
        try {
            String url = "http://images.example/" + mDataList.get(position).getThumbnail_path();
            String url2 = "http://images.example/" + mDataList.get(position).getThumbnail2_path();

            // Width and height arrive as strings; "300" and "200" give a proportion of 1.5. A
            // non-numeric value throws NumberFormatException, caught below before loadImage runs,
            // so a reused cell keeps its earlier image. A height of 0 gives Infinity or NaN
            // through float division, not an exception.
            int width = Integer.valueOf(mDataList.get(position).getThumbnail_width());
            int height = Integer.valueOf(mDataList.get(position).getThumbnail_height());
            float proportion = (float)width/(float)height;
            ImageManager.loadImage(holer.imageView,url,url2, proportion);

            // Visibility is set in both branches because a reused cell may carry the marker state
            // of an earlier image.
            if (DiaobaoUtil.isImageUrlGif(url)) {
                holer.mGifSignIcon.setVisibility(View.VISIBLE);
            } else {
                holer.mGifSignIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    class ImgViewHoler {
        public SimpleDraweeView imageView;

        public ImageView mGifSignIcon;
    }
}
