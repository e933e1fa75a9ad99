/*
 * Binds a user card (avatar, nickname, medal, signature and a follow button) into a recycler row
 * and handles taps on it. Tapping the card opens that user's detail screen unless the card is the
 * current user's own. Tapping the follow button asks for login if needed, then sends a follow or
 * unfollow request through PersonalInfoService. On success it updates the service's local
 * attention list and the card's following flag, and redraws the button. initBtnType turns the
 * followed and following flags into one of three button looks.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.UIUtil;

public class UserRecyclerViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener{

    RelativeLayout backLayout;

    TextView userName ;
    TextView userLabel ;
    NetworkImageView userHeader ;

    View addView ;//关注按钮
    ImageView addBtn;
    TextView addText;

    ImageView medalImg;

    /**
     * The card bound most recently; the async callbacks compare against it to detect that the row
     * was reused.
     */
    PersonalCardInfo bean;


    Context mContext;

    public UserRecyclerViewHolder(Context context, View itemView) {
        super(context,itemView);
        mContext = context;

        backLayout = itemView.findViewById(R.id.personal_card_back_layout);

        userName = itemView.findViewById(R.id.personal_center_user_card_name);
        userLabel = itemView.findViewById(R.id.personal_center_user_card_label);

        userHeader = itemView.findViewById(R.id.personal_center_user_card_icon);
        // The header is drawn round and not full screen.
        userHeader.setFullScreen(false);
        userHeader.setRound(true);

        addView = itemView.findViewById(R.id.personal_center_user_card_add_view);
        addBtn = itemView.findViewById(R.id.personal_center_user_card_add_btn);
        addText = itemView.findViewById(R.id.personal_center_user_card_add_text);

        medalImg = itemView.findViewById(R.id.personal_author_medal);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean baseBean, int position) {
        // Any bean that is not a PersonalCardInfo throws ClassCastException.
        this.bean = (PersonalCardInfo) baseBean;

        // Resets the avatar first, so a recycled row does not show the previous user's image while
        // the new one loads or when there is no image.
        userHeader.setImageResource(R.drawable.default_user_portrait);

        backLayout.setOnClickListener(this);
        addView.setOnClickListener(this);

        // The button is restyled only when both flags are present; otherwise it keeps the previous
        // row's icon and text.
        if (bean.getFollowing() != null && bean.getFollowed() != null) {
            initBtnType(bean);
        }

        // Visibility is set back to visible on every bind and hidden again only for the logged-in
        // user's own card, because recycled rows may carry the hidden state.
        addView.setVisibility(View.VISIBLE);
        if(AccountService.getInstance().isLogin()){
            if(AccountService.getInstance().getUserUid().equals(bean.getUid())){
                addView.setVisibility(View.GONE);
            }
        }

        // The image is loaded only for a non-empty value that is not the text "null" and not one
        // specific constant address; anything else keeps the default portrait.
        if (bean.getUser_head_img()!=null&&!bean.getUser_head_img().equals("")
                &&!bean.getUser_head_img().equals("null")
                &&!bean.getUser_head_img().equals("http://imgold2.doufu.la/")&&!TextUtils.isEmpty(bean.getUser_head_img())){
            ImageManager.displayImage(userHeader,bean.getUser_head_img(),0);
        }
        userName.setText(bean.getNickname());

        DiaobaoUtil.setMedalImgView(bean.getMedal(), medalImg);
        userLabel.setText(bean.getUser_signature());


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.personal_card_back_layout:
                // Opening the detail screen is skipped for the user's own card.
                if (!bean.getUid().equals(AccountService.getInstance().getUserUid())) {
                    UserDetailActivity.Companion.startActivity(mContext, bean.getUid());
                }
                break;

            case R.id.personal_center_user_card_add_view:
                if (bean.getFollowing() != null) {
                    // info keeps the card as it was at tap time. By the time the response arrives
                    // the holder may have been rebound to another card, so the callback updates
                    // info but redraws the button only if bean still refers to it.
                    final PersonalCardInfo info = bean;
                    if (bean.getFollowing().equals("1")) {
                        // An unfollow needs a session; without one the login screen opens and no
                        // request is made.
                        if (!AccountService.getInstance().isLogin()) {
                            AccountService.getInstance().jumpToLogin();
                            return;
                        }
                        // mContext is cast to Activity for the request, so this holder must be
                        // built with an Activity context. On status 0 the uid is removed from the
                        // local attention list and following is set to "0"; any other status only
                        // shows a failure toast.
                        PersonalInfoService.getInstance().cancelAttention(bean.getUid(), new HttpResponseListener() {
                            @Override
                            public void handleResponse(int RequestCode, HttpResponseObject res) {
                                if (res.getStatus() == 0) {
                                    UIUtil.toastMessage(mContext, "不能做朋友了");
                                    PersonalInfoService.getInstance().delMyAttentions(info.getUid());
                                    info.setFollowing("0");
                                    if (bean == info) {
                                        initBtnType(info);
                                    }
                                } else {
                                    UIUtil.toastMessage(mContext, "取消关注失败");
                                }
                            }
                        }, (Activity) mContext);

                    } else {
                        if (!AccountService.getInstance().isLogin()) {
                            AccountService.getInstance().jumpToLogin();
                            return;
                        }
                        // The follow path mirrors the unfollow path: on status 0 the card is added
                        // to the local attention list and following becomes "1".
                        PersonalInfoService.getInstance().addAttention(bean.getUid()
                                , new HttpResponseListener() {
                                    @Override
                                    public void handleResponse(int RequestCode, HttpResponseObject res) {
                                        if (res.getStatus() == 0) {
                                            PersonalInfoService.getInstance().addMyAttentions(info);
                                            UIUtil.toastMessage(mContext, "关注成“攻”");
                                            info.setFollowing("1");
                                            if (bean == info) {
                                                initBtnType(info);
                                            }
                                        } else {
                                            UIUtil.toastMessage(mContext, "添加关注失败");
                                        }
                                    }
                                }, (Activity) mContext);
                    }
                }
                break;
        }

    }

    /**
     * Needs non-null followed and following values. Both equal to "1" gives style 2, following "1"
     * alone gives style 1, and anything else gives 0. For example, followed "1" with following "0"
     * gives style 0, the plain follow look.
     */
    private void initBtnType(PersonalCardInfo info) {
        int style = 0;
        info.getUid();
        boolean isFollowed = info.getFollowed().equals("1");
        if(isFollowed && info.getFollowing().equals("1")){
            style = 2;//互相关注
        }else if(!info.getFollowed().equals("1") && info.getFollowing().equals("1")){
            style = 1;//已关注
        }
        String btnString = "";
        int       btnImg = 0;
        // style can only be 0, 1 or 2, so exactly one branch sets an icon and a label before they
        // are applied.
        if (style == 0) {
            btnImg = R.drawable.personal_attention_flag;
            btnString = "关注";
        }
        if (style == 1) {
            btnImg = R.drawable.personal_attentioned_flag;
            btnString = "已关注";
        }
        if (style == 2) {
            btnImg = R.drawable.personal_attention_fans_flag;
            btnString = "萌友";
        }

        addBtn.setImageResource(btnImg);
        addText.setText(btnString);
    }
}
