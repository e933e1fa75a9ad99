/*
 * Binds one cartoon entry into a recycler row: cover, title, intro, episode count, read count, and
 * the author's avatar and name. Tapping the whole row first logs a "cartoon_item_click" analytics
 * event with the cartoon id and row position, then opens the cartoon detail through
 * CartoonServices. Binding is split so that subclasses can override handleChildViewDisplay and
 * keep the null check and state storage in setViewHolderChildViewContent.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.Map;

public class CartoonItemViewHolder<T extends CartoonBean> extends BaseRecyclerViewViewHolder implements View.OnClickListener {

    /**
     * Holds the entry from the latest bind; onClick reads it.
     */
    T bean;

    /**
     * 自身布局
     */
    protected RelativeLayout layoutGround;
    /**
     * 封面图片
     */
    protected SimpleDraweeView coverImg;
    /**
     * 标题
     */
    protected TextView cartoonTitle;
    /**
     * 共几话
     */
    protected TextView cartoonEpisodeCount;

    /**
     * 介绍
     */
    protected TextView cartoonDes;

    /**
     * 用户头像
     */
    protected ImageView userIcon;

    /**
     * 用户昵称
     */
    protected TextView cartoonUserName;

    /**
     * 浏览次数
     */
    protected TextView cartoonScanCount;

    public CartoonItemViewHolder(Context context, View vi) {
        super(context, vi);
        layoutGround = (RelativeLayout) vi.findViewById(R.id.cartoon_layout_ground);
        coverImg = (SimpleDraweeView) vi.findViewById(R.id.cartoon_cover_img_id);
        cartoonTitle = (TextView) vi.findViewById(R.id.cartoon_title);
        cartoonEpisodeCount = (TextView) vi.findViewById(R.id.cartoon_episode_count);
        cartoonDes = (TextView) vi.findViewById(R.id.cartoon_des);
        userIcon = (ImageView) vi.findViewById(R.id.cartoon_user_icon);
        cartoonUserName = (TextView) vi.findViewById(R.id.cartoon_user_name);
        cartoonScanCount = (TextView) vi.findViewById(R.id.cartoon_scan_count);

    }


    @Override
    public void setViewHolderChildViewContent(MineAbstractBean bean, int mPosition) {
        // An unchecked cast: a bean that is not a CartoonBean fails here, while a mismatch between
        // CartoonBean subtypes is not caught.
        this.bean = (T) bean;
        // The position is stored in the inherited field so that onClick can report it in the
        // analytics event.
        this.mPosition = mPosition;
        // A null bean returns before the click listener is set, so such a row does not react to
        // taps.
        if (this.bean == null) {
            return;
        }
        handleChildViewDisplay();

    }


    @Override
    public void onClick(View v) {

        int viewID = v.getId();

        switch (viewID) {
            case R.id.cartoon_layout_ground:

                // The event carries "mId" (the cartoon id) and "mPos" (the adapter position). The
                // raw Map cast matches the parameter type of TMAnalysis.event.
                Map<String, Object> strMap = new HashMap<>();
                strMap.put("mId", bean.getId());
                strMap.put("mPos", mPosition);
                TMAnalysis.event(mContext, "cartoon_item_click", (Map) strMap);
                CartoonServices.enterCartoonDes(mContext, bean);
                break;
        }

    }


    protected void handleChildViewDisplay() {
        /**
         * 设置点击的监听实现
         */
        layoutGround.setOnClickListener(this);


        if (bean.getImage() != null) {
            // The fixed float passed with the image URL is handed to ImageManager.loadImage
            // unchanged.
            ImageManager.loadImage(coverImg, bean.getImage(), 1.3424658f);
        }

        if (bean.getTitle() != null) {
            cartoonTitle.setText(bean.getTitle());
        }


        /**
         * 漫画介绍
         */
        if (bean.getIntro() != null) {
            cartoonDes.setText(bean.getIntro());
        }

        if (bean.getSection_num() != null) {
            // The count gets the "话" suffix; for example, a section_num of "12" is shown as "12话".
            cartoonEpisodeCount.setText(bean.getSection_num() + "话");
        }

        /**
         * 用户浏览次数
         */
        if (bean.getRead_times() != null) {
            cartoonScanCount.setText(bean.getRead_times());
        }


        UserBean user = bean.getUser();

        /**
         * 默认用户头像
         */
        Drawable defaultBgDrawable = mContext.getResources().getDrawable(R.drawable.default_user_portrait);
        userIcon.setImageDrawable(defaultBgDrawable);

        if (null != user) {

            if (user.getIcon() != null) {
                GlideUtil.displayCircleImage(userIcon, user.getIcon());
            }

            if (user.getName() != null) {
                // A null name leaves the earlier text in place.
                cartoonUserName.setText(user.getName());
            }
        }

    }

}
