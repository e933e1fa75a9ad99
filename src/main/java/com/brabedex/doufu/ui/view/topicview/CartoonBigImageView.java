/*
 * Builds a full-width banner card from the first entry of a CartoonListBean. The model constructor
 * inflates the item layout and sizes the image to a third of its width, then loads the entry's
 * image with Glide; tapping the image opens the entry through CartoonServices. The content is
 * inflated only when the list is non-empty and its first item is non-null. Otherwise the view
 * stays empty and ivPicBg stays null. Night mode only dims the image.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.cartoon.CartoonBeanListView;
import com.brabedex.doufu.bean.cartoon.CartoonListBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

public class CartoonBigImageView extends LinearLayout {
    private Context context;
    private ImageView ivPicBg;

    private CartoonBeanListView imageModel;

    public CartoonBigImageView(Context context) {
        super(context);
    }

    public CartoonBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonBigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CartoonBigImageView(Context context, CartoonListBean model) {
        this(context);
        if (model == null || model.getList() == null || model.getList().size() <= 0) {
            return;
        }

        if (model.getList().get(0) == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_booklist_item, null);
        // context must be stored before setImageHeight runs, because that method reads this field
        // to get screen metrics.
        this.context = context;

        ivPicBg = contentView.findViewById(R.id.ivPicBg);
        ivPicBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
        changeDayModelBg();

        setImageHeight();

        // imageModel has to be assigned before updateData, which returns early while it is null.
        imageModel = model.getList().get(0);

        updateData();

        // The outer slot is full screen width by a third of it; for example, 1080 px wide gives
        // 360 px high, slightly taller than the image inside.
        int width = ScreenUtil.getScreenWidth(context);
        int height = (int) (width / 3f);
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        addView(contentView, lp);
    }

    private void setImageHeight() {
        int width = ScreenUtil.getScreenWidth(context);
        // Leaves 24 dp of horizontal margin: on a 1080 px screen at density 3 that is 1080 - 72 =
        // 1008 px wide, and 1008 / 3 = 336 px high.
        width -= ScreenUtil.dip2px(context, 24);
        int pointHeight = (int) (width / 3f);
        LayoutParams lp = new LayoutParams(width, pointHeight);
        ivPicBg.setLayoutParams(lp);
    }

    private void jump() {
        if (imageModel == null) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the object type is null or not numeric.
        CartoonServices.clickContentCard(context, imageModel.getId(), Integer.parseInt(imageModel.getObject_type()), imageModel.getTarget_url(), imageModel.getTitle());
    }

    private void updateData() {
        if (imageModel == null) {
            return;
        }

        GlideUtil.displayImage(ivPicBg, imageModel.getImage(), R.drawable.img_big_pic_default_loading);
    }

    public void changeDayModelBg() {
        // Night mode draws the image at 80% opacity and day mode at full opacity.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        ivPicBg.setAlpha(1f);
    }

    private void darkBg() {
        ivPicBg.setAlpha(0.8f);
    }
}
