/*
 * Shows one banner image for a VIP topic and opens the banner's target when tapped. The model
 * constructor inflates the layout, sizes the image at a 4:1 ratio and requests image data from the
 * model's URL. When the response arrives it stores a DFHomeBannerBean and calls updateData.
 * updateData loads the first image's URL, or banner_img as a fallback, and hides the layout if
 * neither exists. A null model or an empty URL leaves the view with no children.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.novel.ImageGsonBean;
import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StartActivityUtil;

public class VipTopicImageView extends LinearLayout {
    private Context context;
    private View lay;
    private ImageView ivPicBg;
    private DFHomeBannerBean bean;
    private String title;

    public VipTopicImageView(Context context) {
        super(context);
    }

    public VipTopicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTopicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipTopicImageView(Context context, VipTopicBean model) {
        this(context);
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            // Returning here leaves context and the view fields unset and nothing added.
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_booklist_item, null);
        this.context = context;
        lay = view.findViewById(R.id.lay);
        ivPicBg = (ImageView) view.findViewById(R.id.ivPicBg);
        // The request runs asynchronously, so bean is still null when updateData runs later in
        // this constructor; that first call hides lay until a response supplies an image.
        getData(model.getUrl());

        ivPicBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addEvent(context, "VIP_CARD_CONTENT", model.getEventBean());
                // Hands over whatever bean the latest response stored, or null before any
                // response.
                StartActivityUtil.bannerOnclick(getContext(), bean);
            }
        });
        changeDayModelBg();
        setImageHeight();
        title = model.getTitle();
        updateData();
        int width = ScreenUtil.getScreenWidth(context);
        // The outer slot spans the full screen width at a quarter of that height; for example, a
        // 1080 px screen gives 1080 x 270.
        LayoutParams params = new LayoutParams(width, (int) (width / 4.0f));
        params.gravity = Gravity.CENTER;
        addView(view, params);

    }

    private void getData(String url) {
        if (TextUtils.isEmpty(url)) {
            hide();
        } else {
            ApiClient.getInstance().setUseCache(false).getService().getImageData(url)
                    .compose(RxJavaHelper.<ImageGsonBean>observeOnMainThread((Activity) context))
                    .subscribe(new BaseSubscriber<ImageGsonBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hide();
                        }

                        @Override
                        public void onNext(ImageGsonBean imageGsonBean) {
                            super.onNext(imageGsonBean);
                            // A null payload is treated like an error and hides the banner.
                            if (imageGsonBean != null) {
                                bean = imageGsonBean.getSingleImage();
                                updateData();
                            } else {
                                hide();
                            }
                        }
                    });
        }
    }

    private void hide() {
        lay.setVisibility(View.GONE);
    }

    private void setImageHeight() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The image is 24dp narrower than the screen and keeps the 4:1 ratio; if dip2px gives 72
        // px, a 1080 px screen yields 1008 x 252.
        screenWidth = screenWidth - ScreenUtil.dip2px(context, 24);
        LinearLayout.LayoutParams bg_params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 4.0f));
        ivPicBg.setLayoutParams(bg_params);
    }

    private void updateData() {
        // Made visible first, so a later successful response can show a banner that an earlier
        // call hid.
        lay.setVisibility(View.VISIBLE);
        // The first image's imgUrl wins; banner_img is used only when that is absent, and it loads
        // with a placeholder drawable while fetching.
        if (bean != null && bean.getImages() != null && bean.getImages().length > 0
                && bean.getImages()[0] != null && !TextUtils.isEmpty(bean.getImages()[0].getImgUrl())) {
            GlideUtil.displayRoundImage(context, ivPicBg, bean.getImages()[0].getImgUrl(), 3);
        } else if (bean != null && !TextUtils.isEmpty(bean.getBanner_img())) {
            GlideUtil.displayRoundImage(context, ivPicBg, bean.getBanner_img(), 3, com.brabedex.doufu.R.drawable.img_default_loading_banner);
        } else {
            hide();
        }
    }

    public void changeDayModelBg() {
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
        // Night mode dims the banner to 80% opacity instead of changing any colours.
        ivPicBg.setAlpha(0.8f);
    }

}
