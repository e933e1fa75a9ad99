/*
 * Shows one banner image for a topic, sized to the full screen width and a quarter of that width
 * in height, and opens the banner on tap. The bean constructor inflates the item layout, attaches
 * the click listener, dims the image in night mode, sets its size and loads it. Without a banner
 * image the inner layout is hidden.
 */
package com.brabedex.doufu.ui.view.choice;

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
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BannerModel;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

public class ChoiceTopicImageView extends LinearLayout {

    private ImageView ivPicBg;
    private Context context;
    private BannerModel bean;
    private View lay;
    private String title;

    public ChoiceTopicImageView(Context context) {
        super(context);
    }

    public ChoiceTopicImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ChoiceTopicImageView(final Context context, final BannerModel bean,String title,final EventBean eventBean) {

        this(context);
        this.title=title;
        // A null banner leaves the view empty: nothing is inflated, and no field besides title is
        // set.
        if (bean == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_booklist_item, null);
        this.context = context;
        lay=view.findViewById(R.id.lay);
        ivPicBg = (ImageView) view.findViewById(R.id.ivPicBg);

        ivPicBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_CONTENT",eventBean);
                // Reads the bean field at click time; the field is assigned just below, before any
                // click can occur.
                ChoiceUtils.clickBanner(context, ChoiceTopicImageView.this.bean,title);
            }
        });

        this.bean = bean;

        changeDayModelBg();
        setImageHeight();
        updateData();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // A 1080 px wide screen gives a 1080 x 270 px slot, and setImageHeight gives the image
        // inside the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 4.0f));
        params.gravity=Gravity.CENTER;
        addView(view,params);
    }
    private void hide(){
        lay.setVisibility(GONE);
    }

    private void setImageHeight() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 4.0f));
        ivPicBg.setLayoutParams(params);
    }
    private void updateData(){
        // A missing or empty banner URL hides the layout instead of loading an image.
        if(bean!=null&&!TextUtils.isEmpty(bean.getBanner_img())){
            GlideUtil.displayImage(context,ivPicBg,bean.getBanner_img());
        }else {
            hide();
        }
    }
    /**
     * 切换模式背景调整
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        ivPicBg.setAlpha(1.0f);
    }

    private void darkBg() {
        ivPicBg.setAlpha(0.8f);
    }
}
