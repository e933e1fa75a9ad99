/*
 * A vertical variant of the cartoon row: rounded cover, title, intro with line feeds filtered,
 * chapter count, read count and author name. It has the same click flow as CartoonItemViewHolder,
 * an analytics event followed by the detail screen, but it is bound to the "lay" view and shows no
 * avatar.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 漫画列表item(竖版效果)
 */
public class CartoonVerticalViewHolder<T extends CartoonBean> extends BaseRecyclerViewViewHolder implements View.OnClickListener {
    /**
     * Holds the entry from the latest bind; onClick uses it for the analytics event and for
     * navigation.
     */
    T bean;
    protected ImageView ivPic;
    protected TextView tvTitle;

    protected TextView tvChapter;//连载到XXX话
    protected TextView tvDesc;//简介
    protected TextView tvAuthorDesc;//作者
    protected TextView tvScanCount;//热度

    protected View lay;

    public CartoonVerticalViewHolder(Context context, View vi) {
        super(context, vi);
        lay = vi.findViewById(R.id.lay);
        ivPic = (ImageView) vi.findViewById(com.welrara.douhua.R.id.ivPic);
        tvTitle = (TextView) vi.findViewById(com.welrara.douhua.R.id.tvTitle);
        tvChapter = (TextView) vi.findViewById(R.id.tvChapter);
        tvDesc = (TextView) vi.findViewById(com.welrara.douhua.R.id.tvDesc);
        tvAuthorDesc = (TextView) vi.findViewById(com.welrara.douhua.R.id.tvAuthorDesc);
        tvScanCount = (TextView) vi.findViewById(R.id.tvScanCount);
    }


    @Override
    public void setViewHolderChildViewContent(MineAbstractBean bean, int mPosition) {
        // An unchecked cast: a null bean returns before the listener and content are set.
        this.bean = (T) bean;
        this.mPosition = mPosition;
        if (this.bean == null) {
            return;
        }
        handleChildViewDisplay();

    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId) {
            case R.id.lay:
                // The analytics keys "mId" and "mPos" match CartoonItemViewHolder, so both row
                // styles report the same event shape.
                Map<String, Object> strMap = new HashMap<>();
                strMap.put("mId", bean.getId());
                strMap.put("mPos", mPosition);
                TMAnalysis.event(mContext, "cartoon_item_click", (Map) strMap);
                CartoonServices.enterCartoonDes(mContext, bean);
                break;
            default:
                break;

        }

    }

    protected void handleChildViewDisplay() {

        lay.setOnClickListener(this);

        if (bean.getImage() != null) {
            // The cover is loaded only when image is non-null, but the vertical image_v is used
            // instead whenever it is non-empty. For example, image "a" with image_v "b" loads "b",
            // while a null image loads nothing even if image_v is set.
            GlideUtil.displayRoundImage(mContext, ivPic, !TextUtils.isEmpty(bean.getImage_v()) ? bean.getImage_v() : bean.getImage(), 2);
        }

        if (bean.getTitle() != null) {
            tvTitle.setText(bean.getTitle());
        }

        if (bean.getIntro() != null) {
            // The intro goes through StringUtil.filterLineFeed before it is shown.
            tvDesc.setText(StringUtil.filterLineFeed(bean.getIntro()));
        }
        if (bean.getSection_num() != null) {
            tvChapter.setText(bean.getSection_num() + "话");
        }

        if (bean.getRead_times() != null) {
            tvScanCount.setText(bean.getRead_times());
        }

        UserBean user = bean.getUser();

        // Only the author's name is shown here, and the row is left untouched when the user or the
        // name is null.
        if (user != null && user.getName() != null) {
            tvAuthorDesc.setText(user.getName());
        }
    }

}
