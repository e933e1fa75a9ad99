/*
 * Shows another user's profile page, loaded either by nickname or by user id taken from the
 * launching Intent. onCreate binds the header views, then initDate sends two requests: one for the
 * user's works summary and one for the profile card. Both replies come back through
 * handleResponse, which routes them by request code. The profile card fills the header in
 * setUserInfo. The works summary drives initUpView, which builds one tab and fragment for each
 * non-empty category and keeps the tab strip, ViewPager and ScrollableLayout in step. Header
 * clicks go through onClick. Follow state is kept both in mUserBean's following field and in
 * hasBeenFollowed, and userId is overwritten by each reply with the id the server returns.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.UserBean2;
import com.brabedex.doufu.bean.UserWorksBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.StartWeexActivityUtils;
import com.brabedex.doufu.ui.adapter.ScrollAbleViewPagerAdapter;
import com.brabedex.doufu.ui.fragment.CommonCpFragment;
import com.brabedex.doufu.ui.fragment.ScrollAbleFragment;
import com.brabedex.doufu.ui.view.PersonalTabViewGroup;
import com.brabedex.doufu.ui.view.ScrollableLayout;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.image.TFImageViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own two load requests and as the click listener for every header
 * button registered in initHeadView.
 */
public class NewOthersPersonalActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener {

    /**
     * Shown in initDate before the requests are sent and dismissed by whichever reply reaches
     * handleResponse first.
     */
    private WaitDialog dialog;

    private LinearLayout mPersonalInfoBtn;
    private ImageView mPersonalHeadLayout;
    private ImageView mMorePersonalInfoBtn;

    private Activity mActivity;
    private LinearLayout mPersonalFollowBtn;
    private LinearLayout mPersonalMessageBtn;
    private LinearLayout mPersonalFollowNumBtn;
    private LinearLayout mPersonalFansNumBtn;
    private LinearLayout mPersonalMessageNumBtn;
    private TextView mReportBtn;

    // 设置标志，处理用户是否已经被关注
    private boolean hasBeenFollowed = false;
    private ImageView no_content_img;

    /**
     * Stays null until the profile reply arrives, so the follow, message, fans and report actions
     * check it and do nothing before then.
     */
    private UserBean2 mUserBean;

    private String user_nickName;
    /**
     * Starts as the "uid" extra, which can be null when the page is opened by nickname. initUpView
     * and setUserInfo replace it with the id from the server, so later clicks use that id.
     */
    private String userId;


    private ImageView mUserHeadImg;
    private TextView mNickName;
    private TextView mUserSignature;
    private TextView mPersonalFollowCount;
    private TextView mPersonalFansCount;
    private TextView mPersonalActivityCount;
    private TextView mPersonalFollowText;
    private ImageView mFollowBtn;
    private TextView personMessageTextView;

    private TextView tvLevel,tvVip;
    private ImageView ivLevel,ivVip;
    private ScrollAbleViewPagerAdapter viewPagerAdapter;
    /**
     * Holds one fragment per shown tab, in the same order as the tab titles, so a pager position,
     * a tab index and a list index all point to the same category.
     */
    private List<ScrollAbleFragment> mSweepListViews;

    private PersonalTabViewGroup mTabView;
    private TTHomeViewPager mViewPager;
    private ScrollableLayout mScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_personal);

        // Views must be looked up before initDate sends requests, because the replies write
        // straight into these fields.
        initHeadView();

        initDate();
    }

    /**
     * A non-blank nickname wins over the uid. For example, nickname "  " trims to empty, so the
     * uid branch is used instead. If neither is present, no request is sent.
     */
    private void initDate() {
        mActivity = this;

        userId = getIntent().getStringExtra("uid");
        user_nickName = getIntent().getStringExtra("user_nickname");


        dialog = new WaitDialog(NewOthersPersonalActivity.this, R.style.updateDialog);
        dialog.show();

        if (null != user_nickName && user_nickName.trim().length() > 0) {
            // The works request gets a null id and the nickname. Both calls report back to this
            // activity through handleResponse.
            PersonalInfoService.getInstance().getUserWorksRequest(NewOthersPersonalActivity.this, null, user_nickName);
            PersonalInfoService.loadPersonalCenterContent_by_userNickName(NewOthersPersonalActivity.this, user_nickName);
        }else if (null != userId) {
            PersonalInfoService.getInstance().getUserWorksRequest(NewOthersPersonalActivity.this, userId);
            PersonalInfoService.loadPersonalCenterContent(NewOthersPersonalActivity.this, userId);
        }
    }

    /**
     * 初始化头部信息
     */
    private void initHeadView(){
        // These four ids are resolved through com.welrara.douhua.R rather than the app's own R
        // class.
        tvLevel = findViewById(com.welrara.douhua.R.id.tvLevel);
        tvVip = findViewById(com.welrara.douhua.R.id.tvVip);
        ivLevel = findViewById(com.welrara.douhua.R.id.ivLevel);
        ivVip = findViewById(com.welrara.douhua.R.id.ivVip);

        no_content_img = findViewById(R.id.no_content_img);
        mPersonalHeadLayout = (ImageView) findViewById(R.id.other_personal_center_head_layout);
        mPersonalInfoBtn = (LinearLayout) findViewById(R.id.personal_info_enter);
        mPersonalInfoBtn.setOnClickListener(this);
        mMorePersonalInfoBtn = (ImageView)findViewById(R.id.more_personal_info_btn);
        // This button gets the back arrow image here, and onClick finishes the activity when it is
        // tapped.
        mMorePersonalInfoBtn.setImageResource(R.drawable.back);
        mMorePersonalInfoBtn.setOnClickListener(this);
        mPersonalFollowBtn = (LinearLayout) findViewById(R.id.personal_follow_btn);
        mPersonalFollowBtn.setOnClickListener(this);
        mPersonalMessageBtn = (LinearLayout) findViewById(R.id.personal_message_btn);
        mPersonalMessageBtn.setOnClickListener(this);
        mPersonalFollowNumBtn = (LinearLayout) findViewById(R.id.personal_follow_num_btn);
        mPersonalFollowNumBtn.setOnClickListener(this);
        mPersonalFansNumBtn = (LinearLayout) findViewById(R.id.personal_fans_num_btn);
        mPersonalFansNumBtn.setOnClickListener(this);
        mPersonalMessageNumBtn = (LinearLayout) findViewById(R.id.personal_message_num_btn);
        mPersonalMessageNumBtn.setOnClickListener(this);
        mUserHeadImg = (ImageView) findViewById(R.id.personal_activity_other_dynamic_user_portrait);
        mNickName = (TextView) findViewById(R.id.nick_name);
        mUserSignature = (TextView) findViewById(R.id.user_signature);
        mPersonalFollowCount = (TextView) findViewById(R.id.personal_follow_count);
        mPersonalFansCount = (TextView) findViewById(R.id.personal_fans_count);
        mPersonalActivityCount = (TextView) findViewById(R.id.personal_activity_count);
        mPersonalFollowText = (TextView) findViewById(R.id.follow_button_textview);
        mFollowBtn = (ImageView) findViewById(R.id.follow_img);
        personMessageTextView = (TextView) findViewById(R.id.private_message_button_textview);
        mReportBtn = (TextView) findViewById(R.id.user_report_btn);
        mReportBtn.setOnClickListener(this);
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject result) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (null == result){
            return;
        }
        if (result.getStatus() == 0) {
            switch (requestCode) {
                case PersonalInfoService.HANDLE_TYPE_LOAD_PERSONAL_CENTER:
                    JSONObject jsonObject = (JSONObject) result.getData();
                    try {
                        UserBean2 bean = new UserBean2();
                        // The profile fields sit under the "user" key. A JSONException is only
                        // printed, which leaves the header as it was laid out.
                        bean.setJson2(jsonObject.getJSONObject("user"));
                        setUserInfo(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case PersonalInfoService.HANDLE_TYPE_LOAD_USER_WORKS:
                    JSONObject object = (JSONObject) result.getData();
                    UserWorksBean bean = new UserWorksBean();
                    // The works summary is parsed from the whole data object, not from a nested
                    // key.
                    bean.setJson2(object);
                    initUpView(bean);
                    break;
            }
        } else {
            UIUtil.toastMessage(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u518d\u8bd5");
        }

    }

    /**
     * 初始化上方选项卡
     */
    protected void initUpView(UserWorksBean bean) {
        if (bean == null) {
            return;
        }
        UserBean user = bean.getUser();
        if (null != user) {
            userId = user.getUserId();
            if (user.getLevel() > 0) {
                tvLevel.setText("豆花 Lv." + user.getLevel());
                GlideUtil.displayImage(ivLevel, user.getLevel_icon());
                tvLevel.setVisibility(View.VISIBLE);
                ivLevel.setVisibility(View.VISIBLE);
            } else {
                tvLevel.setVisibility(View.GONE);
                ivLevel.setVisibility(View.GONE);
            }

            // Both VIP views are made visible first and hidden again only in the final else
            // branch, so each of the three outcomes sets a definite visibility.
            tvVip.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.VISIBLE);

            if (user.getIs_year_vip() > 0) {
                ivVip.setImageResource(R.drawable.icon_year_vip);
                tvVip.setText("年度会员");
            } else if (user.getIs_vip() > 0) {
                ivVip.setImageResource(R.drawable.icon_normal_vip);
                tvVip.setText("会员");
            } else {
                tvVip.setVisibility(View.GONE);
                ivVip.setVisibility(View.GONE);
            }
        }

        // The pager views are looked up here, on the works reply, rather than in initHeadView.
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mTabView = (PersonalTabViewGroup) findViewById(R.id.top_tab_view);
        mViewPager = (TTHomeViewPager) findViewById(R.id.sweep_view_pager);
        // At most four tabs are added below, so a limit of 6 keeps every fragment alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(6);

        mSweepListViews = new ArrayList<>();
        List<String> items = new ArrayList<>();

        // Each count arrives as a string and is parsed to an int. A tab is added only when its
        // count is above 0. For example, novel 3, drawing 0, journal 2 and review 0 give two tabs,
        // novel and post, at positions 0 and 1.
        if (Integer.parseInt(bean.getNovel_count()) > 0) {
            items.add("小说");
            mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_PERSONAL_NOVEL, userId));
        }
        if (Integer.parseInt(bean.getDrawing_count()) > 0) {
            items.add("绘画");
            mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_PERSONAL_DRAW, userId));
        }
        if (Integer.parseInt(bean.getJournal_count()) > 0) {
            items.add("帖子");
            // The post and review tabs pass the literal types 5 and 6 to CommonCpFragment, while
            // the first two use named constants.
            mSweepListViews.add(CommonCpFragment.newInstance(5, userId));
        }
        if (Integer.parseInt(bean.getNovel_review_count()) > 0){
            items.add("文评");
            mSweepListViews.add(CommonCpFragment.newInstance(6, userId));
        }
        // With no non-empty category, the placeholder image is shown and the tab view and pager
        // are left without titles or an adapter.
        if (mSweepListViews.size() == 0) {
            no_content_img.setVisibility(View.VISIBLE);
            return;
        }
        String[] mTitleStrings = items.toArray(new String[items.size()]);
        mTabView.putStringsTabs(mTitleStrings);
        // Tapping a tab scrolls the pager smoothly. The page listener below moves the tab strip
        // back, so the two stay in step in both directions.
        mTabView.setChoosePageListener(new PersonalTabViewGroup.ChoosePage() {
            @Override
            public void updatePage(int index) {
                mViewPager.setCurrentItem(index, true);
            }
        });

        viewPagerAdapter = new ScrollAbleViewPagerAdapter(getSupportFragmentManager(), mSweepListViews);
        mViewPager.setAdapter(viewPagerAdapter);
        // Besides moving the tab strip, a page change tells the ScrollableLayout which fragment's
        // list now scrolls, so collapsing the header follows the visible list.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 当前项发生变化，更新tab位置
                mTabView.moveTopStripTo(position);
                // 滑动的容器发生变化
                mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //设置默认scrollableContainer
        if (mSweepListViews.size() > 0) {
            mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(0));
        }
    }
    
    /**
     * Fills the header from the profile reply. The whole body sits in one catch-all, so an
     * exception stops at that point and later fields stay unset. For example, a null uid throws at
     * the first equals call, and nothing in the header is updated.
     */
    public void setUserInfo(UserBean2 mUserBean) {
        this.mUserBean = mUserBean;
        try {
            userId = mUserBean.getUid();
            // For the two uids "50100" and "50102", the fans count shows "∞" instead of the server
            // value.
            if (!userId.equals("50100") && !userId.equals("50102")){
                mPersonalFansCount.setText(mUserBean.getFans_counts());
            }else {
                mPersonalFansCount.setText("∞");
            }
            // Ids in Constant.managerIdSet get the feedback label. This matches sendMessage, which
            // opens a help page for those ids instead of a private chat.
            if(Constant.managerIdSet.contains(userId)){
                personMessageTextView.setText("反馈");
            }else{
                personMessageTextView.setText("私信");
            }
            mNickName.setText(mUserBean.getNickname());
            // The signature view is hidden when the text is empty, but the text is still set in
            // both cases.
            if(!TextUtil.isEmpty(mUserBean.getUser_signature())){
                mUserSignature.setVisibility(View.VISIBLE);
            }else{
                mUserSignature.setVisibility(View.GONE);
            }
            mUserSignature.setText(mUserBean.getUser_signature());
            GlideUtil.displayCircleImageBorder(mUserHeadImg, mUserBean.getHead_image(), 2, getResources().getColor(R.color.border_color_1));
            // The same head image is also drawn blurred as the header background.
            TFImageViewUtil.showVagueImage(mPersonalHeadLayout, mUserBean.getHead_image(), 8);
            mPersonalFollowCount.setText(mUserBean.getAttentions_counts());
            mPersonalActivityCount.setText(mUserBean.getActivity_count());

            // "1" shows the followed state and "0" the follow state. A null or any other value
            // leaves the button as it was.
            if (mUserBean.getFollowing() != null){
                if (mUserBean.getFollowing().equals("1")){
                    mPersonalFollowText.setText("已关注");
                    mFollowBtn.setImageResource(R.drawable.followed_btn_draw);
                    hasBeenFollowed = true;
                }else if (mUserBean.getFollowing().equals("0")){
                    mPersonalFollowText.setText("关注");
                    mFollowBtn.setImageResource(R.drawable.follow_btn_draw);
                    hasBeenFollowed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_personal_info_btn:
                // 返回上一页
                finish();
                break;
            // The action is decided inside addAttention from mUserBean's following field, not from
            // hasBeenFollowed.
            case R.id.personal_follow_btn:
                if (!hasBeenFollowed){
                    hasBeenFollowed = true;
                }
                addAttention();
                break;
            case R.id.personal_message_btn:
                sendMessage();
                break;
            case R.id.personal_follow_num_btn:
                Intent intentFollow = new Intent(mActivity, PersonalAttentionsActivity.class);
                intentFollow.putExtra("uid", userId);
                mActivity.startActivity(intentFollow);
                break;
            case R.id.personal_fans_num_btn:
                // The fans list opens only after the profile has loaded, and never for uid
                // "50100".
                if (mUserBean != null) {
                    if (!userId.equals("50100")){
                        Intent intent = new Intent(mActivity, PersonalFansActivity.class);
                        intent.putExtra("uid", userId);
                        mActivity.startActivity(intent);
                    }
                }
                break;
            case R.id.personal_message_num_btn:
                // Returns when userId is null or empty, for example when the page was opened by
                // nickname and no reply has arrived yet.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Intent intent = new Intent(mActivity, PersonalNewDynamicActivity.class);
                intent.putExtra("uid", userId);
                if (null != mUserBean){
                    intent.putExtra("user_head_img", mUserBean.getUser_head_img());
                }
                // The new-task flag is set on this Intent only, not on the other screens started
                // from this page.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                break;
            case R.id.user_report_btn:
                if (mUserBean != null) {
                    // The report request passes userId in two argument positions, with the fixed
                    // type code 12 as a string.
                    HomeMainServices.getInstance().reportContentRequest(mActivity, userId, String.valueOf(12), userId);
                }
                break;
        }
    }

    /**
     * Needs the profile to be loaded and the user to be logged in. Manager ids open the help page
     * in BrowseActivity with an empty title. Other ids open the private message screen with the
     * uid and nickname. A user who is not logged in is sent to login.
     */
    private void sendMessage() {
        if(mUserBean == null){
            return;
        }
        if (AccountService.getInstance().isLogin()) {
            if(Constant.managerIdSet.contains(userId)){
                Intent intent = new Intent(mActivity,
                        BrowseActivity.class);
                // 加入参数
                intent.putExtra("URL", "http://api.sample.example/index.php/help/question");
                intent.putExtra("title", "");
                mActivity.startActivity(intent);
            }else{
                StartWeexActivityUtils.startPrivateMsgActivity(mActivity, userId, mUserBean.getNickname());
            }

        } else {
            AccountService.getInstance().jumpToLogin();
        }
    }

    /**
     * Chooses follow or unfollow from mUserBean's following field. "1" asks for confirmation and
     * then sends the cancel request. Any other non-null value sends the add request. A null
     * following value does nothing. On success, each path updates the shared attention list, the
     * bean's flag and the button. On failure, it shows a toast.
     */
    public void addAttention() {
        if(mUserBean == null){
            return;
        }
        if (AccountService.getInstance().isLogin()) {
            if(mUserBean.getFollowing()==null)
                return;
            if (mUserBean.getFollowing().equals("1")){
                    UIUtil.showEnsureDialog(mActivity, "确定取消关注？", new UIUtil.EnsureListener() {
                    @Override
                    public void sure() {
                                    PersonalInfoService.getInstance().cancelAttention(userId, new HttpResponseListener() {
                            @Override
                            public void handleResponse(int requestCode,HttpResponseObject result) {
                                // On success, the user is removed from the shared attention list,
                                // and the flag is set to "0" so the next tap takes the follow
                                // branch.
                                if (result.getStatus() == 0) {
                                    UIUtil.toastMessage(mActivity, "不能做朋友了");

                                    // 把关注列表移除
                                    PersonalInfoService.getInstance().delMyAttentions(userId);
                                    mUserBean.setFollowing("0");
                                    mPersonalFollowText.setText("关注");
                                    mFollowBtn.setImageResource(R.drawable.follow_btn_draw);
                                    hasBeenFollowed = false;
                                } else {
                                    UIUtil.toastMessage(mActivity, "取消关注失败");
                                }

                            }
                        }, mActivity);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                PersonalInfoService.getInstance().addAttention(userId,
                        new HttpResponseListener() {
                            @Override
                            public void handleResponse(int requestCode,HttpResponseObject result) {
                                if (result.getStatus() == 0) {
                                    if (mUserBean != null){
                                        // 把自己的关注添加到关注列表
                                        PersonalInfoService.getInstance().addMyAttentions(getPersonalCardInfo(mUserBean));
                                    }
                                    Log.d("tag", "关注列表长度为===========" + PersonalInfoService.getInstance().getAttentions().size());
                                    UIUtil.toastMessage(mActivity, "关注成“攻”");
                                    mPersonalFollowText.setText("已关注");
                                    mFollowBtn.setImageResource(R.drawable.followed_btn_draw);
                                    // Setting "1" makes the next tap take the confirm-and-unfollow
                                    // branch.
                                    mUserBean.setFollowing("1");
                                } else {
                                    UIUtil.toastMessage(mActivity, "添加关注失败");
                                }
                            }

                        }, mActivity);
            }

        } else {
            AccountService.getInstance().jumpToLogin();
        }
    }

    /**
     * Copies the profile fields one by one into a new card. The social nickname is filled with the
     * plain nickname.
     */
    private PersonalCardInfo getPersonalCardInfo(UserBean2 mUserBean) {
        PersonalCardInfo mPersonalCardInfo = new PersonalCardInfo();
        mPersonalCardInfo.setUid(mUserBean.getUid());
        mPersonalCardInfo.setNickname(mUserBean.getNickname());
        mPersonalCardInfo.setHead_image(mUserBean.getHead_image());
        mPersonalCardInfo.setUser_signature(mUserBean.getUser_signature());
        mPersonalCardInfo.setSocial_nickname(mUserBean.getNickname());
        mPersonalCardInfo.setUser_head_img(mUserBean.getUser_head_img());
        mPersonalCardInfo.setArticle_counts(mUserBean.getArticle_counts());
        mPersonalCardInfo.setFans_counts(mUserBean.getFans_counts());
        mPersonalCardInfo.setComment_times(mUserBean.getComment_times());
        mPersonalCardInfo.setCollect_counts(mUserBean.getCollect_counts());
        mPersonalCardInfo.setArticle_counts(mUserBean.getArticle_counts());
        mPersonalCardInfo.setMedal(mUserBean.getMedal());
        mPersonalCardInfo.setType(mUserBean.getType());
        mPersonalCardInfo.setFollowing(mUserBean.getFollowing());
        mPersonalCardInfo.setActivity_num(mUserBean.getActivity_num());
        mPersonalCardInfo.setCompex_score(mUserBean.getCompex_score());
        return mPersonalCardInfo;
    }

    /**
     * Puts only the uid in the Intent, so initDate takes the uid branch and loads by id.
     */
    public static void startActivity(Context context, String userId){
        Intent intent = new Intent(context, NewOthersPersonalActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }
}
