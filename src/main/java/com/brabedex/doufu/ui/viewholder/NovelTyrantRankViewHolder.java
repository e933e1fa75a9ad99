/*
 * Fills one row of a ranked user list with the rank, user name, a sum string whose middle is
 * highlighted, the avatar and the medal. Rows at positions 0 to 2 also show a crown image. The
 * constructor looks up the child views once and makes the whole row clickable.
 * setViewHolderChildViewContent fills the views and keeps the bean, and onClick reads that bean to
 * open either another user's detail screen or the current user's own dynamic page. Colors come
 * from the application's night-mode flag each time a row is bound.
 */
package com.brabedex.doufu.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.novel.NovelTyrantBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.PersonalDynamicActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StringUtil;

public class NovelTyrantRankViewHolder<T extends NovelTyrantBean> extends BaseRecyclerViewViewHolder implements View.OnClickListener{

    RoundImageView authorMedalImg;
    private TextView authorNameTv;
    ImageView crownImg;
    private TextView rankTv;
    /**
     * Replaced on every bind and read by onClick. It stays null until the first bind, so clicks
     * before then do nothing.
     */
    NovelTyrantBean novelTyrantBean;
    RoundImageView userImg; // 头像 + 头衔
    private TextView userSumTv;


    public NovelTyrantRankViewHolder(Context context, View itemView) {
        super(context,itemView);
        bindView();
    }

    /**
     * Runs from the constructor after super(), which must already have set itemView. The listener
     * goes on the whole row, not on a child view.
     */
    private void bindView(){
        rankTv = itemView.findViewById(R.id.novel_tyrant_rank_item_rank);
        authorNameTv = itemView.findViewById(R.id.novel_tyrant_rank_item_author_name);
        userSumTv = itemView.findViewById(R.id.novel_tyrant_rank_item_author_sum);
        userImg = itemView.findViewById(R.id.novel_tyrant_rank_item_icon);
        authorMedalImg = itemView.findViewById(R.id.novel_tyrant_rank_item_author_medal);
        crownImg = itemView.findViewById(R.id.novel_tyrant_rank_item_crown);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (novelTyrantBean != null && novelTyrantBean.getUser() != null){
            // The bound user's id is compared with the logged-in user's id from AccountService. A
            // match opens the user's own page, and any other id opens UserDetailActivity for that
            // id.
            if (!novelTyrantBean.getUser().getUserId().equals(AccountService.getInstance().getUserUid())){
                // 他人页面
                UserDetailActivity.Companion.startActivity(mContext, novelTyrantBean.getUser().getUserId() );

            }else{
                //自己的页面
                Intent intent = new Intent(mContext, PersonalDynamicActivity.class);
                // The own-page intent carries no extras.
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean contentBean, int position) {
        if (contentBean == null){
            return;
        }
        // Positions 0, 1 and 2 get rose rank text and a visible crown. Every later position resets
        // the color to black and hides the crown, because a recycled holder would otherwise keep a
        // crown from its earlier row. Position 2 shows the third-place crown, while position 3
        // hides it.
        if (position < 3){
            rankTv.setTextColor(getRoseColor());
            crownImg.setVisibility(View.VISIBLE);
            setCrownImgBg(position);
        }else {
            rankTv.setTextColor(getBlackColor());
            crownImg.setVisibility(View.GONE);
        }
        // The bound bean must be a NovelTyrantBean, or this cast throws ClassCastException.
        novelTyrantBean = (NovelTyrantBean) (contentBean);
        rankTv.setText(novelTyrantBean.getRank());
        // An empty name is written when there is no user, so a recycled row doesn't show the
        // previous user's name.
        authorNameTv.setText(novelTyrantBean.getUser() != null ? novelTyrantBean.getUser().getName() : "");
        dealSumTextColor(novelTyrantBean.getSum());

        //初始化头像头衔
        UserBean userBean = novelTyrantBean.getUser();
        // The default portrait is set before any load, so a reused row never shows the previous
        // avatar while the new icon loads or when the icon is null.
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.default_user_portrait);
        userImg.setImageDrawable(defaultDrawable);
        if (userBean != null ) {
            if (userBean.getIcon() != null) {
                ImageManager.displayImage(userImg, userBean.getIcon(), 0);
            }
            DiaobaoUtil.setMedalImgView(userBean.getMedal(), authorMedalImg);//头衔
        }
    }

    /**
     * A sum longer than four characters that StringUtil.stringLength accepts is colored rose,
     * except for its first two and last two characters. For "ab1234cd" (length 8) the span runs
     * from index 2 to 6 and covers "1234". At length 5 the span covers one character. Shorter
     * strings are shown plain.
     */
    private void dealSumTextColor(String sum){
        if (StringUtil.stringLength(sum) && sum.length() > 4) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(sum);
            spannable.setSpan(
                    new ForegroundColorSpan(getRoseColor()),
                    2, sum.length() - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            userSumTv.setText(spannable);
        }else{
            userSumTv.setText(sum);
        }
    }

    /**
     * The color is looked up on every call, so a change of day/night mode shows up at the next
     * bind: theme_main_dark at night, text_color_17 by day.
     */
    private int getRoseColor(){
        return WeMediaApplication.getInstance().isDayNightMode_Night
                ? mContext.getResources().getColor(R.color.theme_main_dark)
                : mContext.getResources().getColor(R.color.text_color_17);
    }

    private int getBlackColor(){
        return WeMediaApplication.getInstance().isDayNightMode_Night
                ? mContext.getResources().getColor(R.color.text_dark)
                : mContext.getResources().getColor(R.color.text_color_1);
    }

    /**
     * Maps positions 0, 1 and 2 to the first-, second- and third-place drawables. Positions above
     * 2 return without touching the image.
     */
    private void setCrownImgBg(int position){
        if (position > 2) {
            return;
        }
        int source = 0;
        switch (position) {
            case 0: {
                source = R.drawable.cp_rank_first;
                break;
            }
            case 1: {
                source = R.drawable.cp_rank_second;
                break;
            }
            case 2: {
                source = R.drawable.cp_rank_third;
                break;
            }
        }
        crownImg.setImageResource(source);
    }
}
