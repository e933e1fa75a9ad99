/*
 * Binds one book-list entry into a recycler row: title, description, author nickname, update
 * status, rounded cover, and either a corner icon or a VIP badge. Only the first row gets extra
 * top padding. Tapping the row opens the book-list detail screen with the entry's id as a string.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;

import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.ui.activity.weex.StartWeexActivityUtils;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

public class BookListRecyclerViewHolder extends BaseRecyclerViewViewHolder {

    TextView title;//标题
    TextView tvDesc;//简介
    ImageView ivPic;
    ImageView ivVip;
    TextView tvAuthorDesc;//作者
    TextView tvStatusInfo;//更新状态
    ImageView ivNum;
    View lay;
    RelativeLayout novelMainLayout;

    public BookListRecyclerViewHolder(Context context, View vi) {
        super(context, vi);
        mContext = context;
        title = (TextView) vi.findViewById(R.id.title);
        tvStatusInfo = (TextView) vi.findViewById(com.brabedex.doufu.R.id.tvStatusInfo);
        ivPic = (ImageView) vi.findViewById(com.welrara.douhua.R.id.ivPic);
        ivVip = (ImageView) vi.findViewById(com.welrara.douhua.R.id.ivVip);
        tvDesc = (TextView) vi.findViewById(com.welrara.douhua.R.id.tvDesc);
        tvAuthorDesc = (TextView) vi.findViewById(com.welrara.douhua.R.id.tvAuthorDesc);
        lay = vi.findViewById(com.brabedex.doufu.R.id.lay);
        ivNum = (ImageView) vi.findViewById(com.brabedex.doufu.R.id.ivNum);
        novelMainLayout = (RelativeLayout) vi.findViewById(com.brabedex.doufu.R.id.rl_dfnovel_layout1);
    }


    @Override
    public void setViewHolderChildViewContent(MineAbstractBean bean, int position) {
        // The first row gets 16dp of top padding and every other row gets 0. All rows get 12dp on
        // the right and 16dp at the bottom, and this is set on every bind so a recycled holder
        // never keeps padding meant for another position.
        if (position == 0) {
            novelMainLayout.setPadding(0, ScreenUtil.dip2px(mContext, 16),
                    ScreenUtil.dip2px(mContext, 12), ScreenUtil.dip2px(mContext, 16));
        } else {
            novelMainLayout.setPadding(0, 0, ScreenUtil.dip2px(mContext, 12),
                    ScreenUtil.dip2px(mContext, 16));
        }
        // The padding is applied even when the bean is null; a null bean leaves all text, images
        // and the click listener as they were.
        DFHomeNovelBeans model = (DFHomeNovelBeans) bean;
        if (model != null) {
            title.setText(model.getTitle());
            // A corner icon URL takes precedence: it is loaded through Glide and hides the VIP
            // badge. Without it, the badge shows only when is_vip is exactly the string "1".
            if (TextUtils.isEmpty(model.getCover_left_top_icon_url())) {
                if ("1".equals(model.getIs_vip())) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
                ivNum.setVisibility(View.GONE);
            } else {
                ivNum.setVisibility(View.VISIBLE);
                ivVip.setVisibility(View.GONE);
                GlideUtil.displayImage(mContext, ivNum, model.getCover_left_top_icon_url());
            }

            // Null description, author or status fields skip their setText, so a recycled row
            // keeps the earlier text.
            if (model.getDesc() != null) {
                tvDesc.setText(model.getDesc());
            }

            if (model.getUser() != null) {
                tvAuthorDesc.setText(model.getUser().getNickname());
            }
            if (model.getStatus_info() != null) {
                tvStatusInfo.setText(model.getStatus_info());
            }
            if (model.getCover() != null) {
                GlideUtil.displayRoundImage(mContext, ivPic, model.getCover(), 3,
                        com.brabedex.doufu.R.drawable.img_default_loading_l);
            }
            // A new listener is attached on each bind and captures this row's model, so each tap
            // opens the id bound most recently.
            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartWeexActivityUtils.startBookListInfoActivity(mContext, String.valueOf(model.getId()));
                }
            });
        }
    }

}
