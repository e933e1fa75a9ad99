/*
 * Shows the signed-in user's personal center. onCreate binds the header views, and loadData shows
 * a wait dialog and, when AccountService has a uid, sends two requests with this activity as
 * listener. handleResponse routes each reply by request id: the works reply builds the level and
 * VIP badges and the four-tab pager, and the center-content reply copies counts into the shared
 * base account and redraws the header through setUserInfo. setUserInfo also runs on every resume,
 * so the header is drawn from whatever AccountService currently holds.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineContentBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.UserWorksBean;
import com.brabedex.doufu.bean.personalcenter.PersonalBaseAccount;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.ScrollAbleViewPagerAdapter;
import com.brabedex.doufu.ui.fragment.CommonCpFragment;
import com.brabedex.doufu.ui.fragment.ScrollAbleFragment;
import com.brabedex.doufu.ui.view.PersonalTabViewGroup;
import com.brabedex.doufu.ui.view.ScrollableLayout;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DisplayUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.image.TFImageViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心 主要展示个人信息.
 */
public class PersonalActivity extends DiaobaoBaseActivity implements View.OnClickListener, HttpResponseListener {

    /**
     * These three fields are looked up only in initUpView, so they stay null until the user-works
     * reply has been handled.
     */
    private ScrollableLayout mScrollLayout;
    private PersonalTabViewGroup mTabView;
    private TTHomeViewPager mViewPager;
    private ImageView mPersonalHeadImageView, no_content_img;
    private TextView mPersonalFollowCount, mPersonalFansCount, mPersonalActivityCount, mDouziCount;
    private View personal_bac;
    private LinearLayout mFollowButton, mFansButton, mMessageButton, mDouziButton;
    private ImageView mUserImg;
    private ImageView add_content_iv;
    private TextView mNickName, tvLevel, tvVip;
    private ImageView ivLevel, ivVip;
    /**
     * Holds one fragment per tab; its index matches the tab label index and the pager position,
     * which onPageSelected relies on.
     */
    private List<ScrollAbleFragment> mSweepListViews;
    private ScrollAbleViewPagerAdapter viewPagerAdapter;
    private TextView user_signature;
    /**
     * Created in loadData and cancelled by the first handled response, whichever of the two
     * requests answers first.
     */
    private WaitDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_personal_activity);

        // initHeadView must run before loadData and onResume, because replies and setUserInfo
        // write into the views it looks up.
        initHeadView();
        loadData();
    }

    private void loadData() {
        dialog = new WaitDialog(this, R.style.updateDialog);
        dialog.show();
        // Both requests go out only when AccountService reports a uid; the uid sent is read from
        // the base account.
        if (AccountService.getInstance().getUserUid() != null) {
            String uid = AccountService.getInstance().getBaseAccount().getUid();
            // Both replies come back through handleResponse, which tells them apart by request id.
            PersonalInfoService.getInstance().getUserWorksRequest(this, uid);
            PersonalInfoService.loadPersonalCenterContent(this, uid);
        }
    }

    private void initHeadView() {
        // The level and VIP views found here are shown or hidden later by initUpView.
        tvLevel = findViewById(com.welrara.douhua.R.id.tvLevel);
        tvVip = findViewById(com.welrara.douhua.R.id.tvVip);
        ivLevel = findViewById(com.welrara.douhua.R.id.ivLevel);
        ivVip = findViewById(com.welrara.douhua.R.id.ivVip);
        add_content_iv = findViewById(R.id.add_content_iv);
        // Every clickable view registers this activity, and onClick dispatches on the view id.
        add_content_iv.setOnClickListener(this);
        no_content_img = findViewById(R.id.no_content_img);

        mPersonalHeadImageView = (ImageView) findViewById(R.id.head_title_imageview);
        mNickName = findViewById(R.id.nick_name);
        mUserImg = findViewById(R.id.personal_activity_other_dynamic_user_portrait);
        personal_bac = findViewById(R.id.personal_bac);
        mFollowButton = (LinearLayout) findViewById(R.id.personal_follow_button);
        mFansButton = (LinearLayout) findViewById(R.id.personal_fans_button);
        mMessageButton = (LinearLayout) findViewById(R.id.personal_message_button);
        mDouziButton = (LinearLayout) findViewById(R.id.enter_douzi_button);

        mFollowButton.setOnClickListener(this);
        mFansButton.setOnClickListener(this);
        mMessageButton.setOnClickListener(this);
        mDouziButton.setOnClickListener(this);
        personal_bac.setOnClickListener(this);
        mUserImg.setOnClickListener(this);
        mPersonalFollowCount = (TextView) findViewById(R.id.personal_follow_count);
        mPersonalFansCount = (TextView) findViewById(R.id.personal_fans_count);
        mPersonalActivityCount = (TextView) findViewById(R.id.personal_activity_count);
        mDouziCount = (TextView) findViewById(R.id.douzi_count);
        user_signature = findViewById(R.id.user_signature);


    }

    /**
     * Builds the header badges and the tab pager from the user-works reply; a null bean leaves
     * everything untouched, and a null user skips only the badges.
     */
    protected void initUpView(UserWorksBean localUserBean) {
        if (localUserBean == null) {
            return;
        }
        final UserBean userBean = localUserBean.getUser();
        if (userBean != null) {
            // A positive level shows text and icon, e.g. level 3 gives "豆花 Lv.3" with the level
            // icon; level 0 or below hides both.
            if (userBean.getLevel() > 0) {
                tvLevel.setText("豆花 Lv." + userBean.getLevel());
                GlideUtil.displayImage(ivLevel, userBean.getLevel_icon());
                tvLevel.setVisibility(View.VISIBLE);
                ivLevel.setVisibility(View.VISIBLE);
            } else {
                tvLevel.setVisibility(View.GONE);
                ivLevel.setVisibility(View.GONE);
            }
            // Both VIP views are made visible first and hidden again only in the last branch, so a
            // repeated call can switch them either way.
            tvVip.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.VISIBLE);
            // The yearly flag wins over the ordinary one: a user with both flags set gets the
            // yearly icon and "年度会员".
            if (userBean.getIs_year_vip() > 0) {
                ivVip.setImageResource(R.drawable.icon_year_vip);
                tvVip.setText("年度会员");
            } else if (userBean.getIs_vip() > 0) {
                ivVip.setImageResource(R.drawable.icon_normal_vip);
                tvVip.setText("会员");
            } else {
                tvVip.setVisibility(View.GONE);
                ivVip.setVisibility(View.GONE);
            }
        }

        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mTabView = (PersonalTabViewGroup) findViewById(R.id.top_tab_view);
        mViewPager = (TTHomeViewPager) findViewById(R.id.sweep_view_pager);

        // A limit of 6 exceeds the three neighbours a page can have among four pages, so every tab
        // fragment stays alive while switching.
        mViewPager.setOffscreenPageLimit(6);

        mSweepListViews = new ArrayList<ScrollAbleFragment>();
        // Each fragment gets the current account uid; the order of these adds decides which tab
        // shows which content.
        mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_PERSONAL_NOVEL, AccountService.getInstance().getUserUid()));
        mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_PERSONAL_DRAW, AccountService.getInstance().getUserUid()));
        mSweepListViews.add(CommonCpFragment.newInstance(5, AccountService.getInstance().getUserUid()));
        mSweepListViews.add(CommonCpFragment.newInstance(6, AccountService.getInstance().getUserUid()));


        // Starts with the first fragment as the scroll layout's current container, matching pager
        // position 0.
        mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(0));
        // The four labels pair with the four fragments above by index.
        List<String> strings = new ArrayList<String>();
        strings.add("小说");
        strings.add("绘画");
        strings.add("帖子");
        strings.add("文评");
        if (mSweepListViews.size() == 0) {
            no_content_img.setVisibility(View.VISIBLE);
        } else {
            String[] stringsArray = strings.toArray(new String[strings.size()]);
            mTabView.putStringsTabs(stringsArray);
            // Tapping a tab moves the pager with smooth scrolling, which in turn fires
            // onPageSelected below.
            mTabView.setChoosePageListener(new PersonalTabViewGroup.ChoosePage() {
                @Override
                public void updatePage(int position) {
                    mViewPager.setCurrentItem(position, true);
                }
            });
            // The adapter is given the same list that the tabs and the scroll helper index into.
            viewPagerAdapter = new ScrollAbleViewPagerAdapter(getSupportFragmentManager(), mSweepListViews);
            mViewPager.setAdapter(viewPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabView.moveTopStripTo(position);
                    mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    @Override
    protected void onResume() {
        // Runs on each return to this screen, so values changed in AccountService while another
        // screen was in front show up without a new request.
        setUserInfo();
        super.onResume();
    }

    public void setUserInfo() {
        PersonalBaseAccount accountInfo = AccountService.getInstance().getBaseAccount();
        // The portrait URL from AccountService is preferred; only when it is null is the base
        // account's head image used, and the chosen image feeds both the round avatar and the
        // header image.
        if (AccountService.getInstance().getUserPortaritUrl() != null) {
            GlideUtil.displayCircleImageBorder(mUserImg, AccountService.getInstance().getUserPortaritUrl());
            TFImageViewUtil.showVagueImage(mPersonalHeadImageView, AccountService.getInstance().getUserPortaritUrl(), 8);
        } else {
            GlideUtil.displayCircleImageBorder(mUserImg, accountInfo.getUser_head_img());
            TFImageViewUtil.showVagueImage(mPersonalHeadImageView, accountInfo.getUser_head_img(), 8);
        }
        // Fields are filled straight from the cached base account, which displayJsonData updates
        // after the center-content reply.
        mPersonalFollowCount.setText(accountInfo.getAttentions_counts());
        mPersonalFansCount.setText(accountInfo.getFans_counts());
        mPersonalActivityCount.setText(accountInfo.getActivity_count());
        mDouziCount.setText(accountInfo.getUser_scores());
        mNickName.setText(accountInfo.getNickname());
        user_signature.setText(accountInfo.getUser_signature());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_content_iv:
                DisplayUtil.makeAddContentPopupWindow(this, 2);
                break;
            // The follow, fans and dynamic screens each receive the current user's uid under
            // "uid".
            case R.id.personal_follow_button:
                Intent intent = new Intent(this, PersonalAttentionsActivity.class);
                intent.putExtra("uid", AccountService.getInstance().getUserUid());
                this.startActivity(intent);
                break;
            case R.id.personal_fans_button:
                Intent intent1 = new Intent(this, PersonalFansActivity.class);
                intent1.putExtra("uid", AccountService.getInstance().getUserUid());
                this.startActivity(intent1);
                break;
            case R.id.personal_message_button:
                Intent intent2 = new Intent(this, PersonalNewDynamicActivity.class);
                intent2.putExtra("uid", AccountService.getInstance().getUserUid());
                this.startActivity(intent2);
                break;
            // personal_bac acts as the back control and simply finishes the activity.
            case R.id.personal_bac:
                finish();
                break;
            case R.id.enter_douzi_button:
                startActivity(new Intent(this, PersonalPointsActivity.class));
                break;
            case R.id.personal_activity_other_dynamic_user_portrait:
                // Tapping the avatar opens the user-info edit page through SimpleWeexActivity.
                SimpleWeexActivity.startActivity(this, "vue/login/TFUserInfoEditPage.js");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponse(int requestId, HttpResponseObject object) {
        // The dialog is dismissed before any checks, so a failed or null reply still removes it.
        dialog.cancel();
        if (object == null) {
            UIUtil.toastMessage(this, Constant.loadingFail);
            return;
        }
        // Status 0 means success; replies with any other request id fall through the switch
        // without effect.
        if (object.getStatus() == 0) {
            switch (requestId) {
                // personal center content
                case PersonalInfoService.HANDLE_TYPE_LOAD_PERSONAL_CENTER:
                    // getData is cast to JSONObject, so this request must return an object
                    // payload.
                    JSONObject jsonData = (JSONObject) object.getData();
                    displayJsonData(jsonData);
                    break;
                // user works info
                case PersonalInfoService.HANDLE_TYPE_LOAD_USER_WORKS: {
                    JSONObject jsonData2 = (JSONObject) object.getData();
                    UserWorksBean localUserBean = new UserWorksBean();
                    // setJson2 fills the bean from the payload before initUpView reads it.
                    localUserBean.setJson2(jsonData2);
                    initUpView(localUserBean);
                    break;
                }
            }
        } else {
            // The server's user_msg is preferred; when it is null or empty, Constant.loadingFail
            // is shown instead.
            if (object.getUser_msg() != null && !object.getUser_msg().isEmpty()) {
                UIUtil.toastMessage(this, object.getUser_msg());
            } else {
                UIUtil.toastMessage(this, Constant.loadingFail);
            }
        }
    }


    /**
     * Parses the center-content payload, copies its counts and signature flag onto the shared base
     * account, then redraws the header; a null payload or one without a user changes nothing.
     */
    private void displayJsonData(JSONObject jsonData) {
        if (jsonData != null) {
            MineContentBean mineContentBean = new MineContentBean(this);
            mineContentBean.setJson2(jsonData);
            if (mineContentBean.getUser() != null) {
                // These setters write into the AccountService singleton, so any other screen
                // reading getBaseAccount sees the same counts.
                AccountService.getInstance().getBaseAccount().setNovel_count(mineContentBean.getUser().getNovel_count());
                AccountService.getInstance().getBaseAccount().setJournal_count(mineContentBean.getUser().getJournal_count());
                AccountService.getInstance().getBaseAccount().setNovel_review_count(mineContentBean.getUser().getNovel_review_count());
                AccountService.getInstance().getBaseAccount().setTopic_count(mineContentBean.getUser().getTopic_count());
                AccountService.getInstance().getBaseAccount().setActivity_count(mineContentBean.getUser().getActivity_count());
                AccountService.getInstance().getBaseAccount().setUser_scores(mineContentBean.getUser().getUser_scores());
                AccountService.getInstance().getBaseAccount().setAttentions_counts(mineContentBean.getUser().getAttentions_counts());
                AccountService.getInstance().getBaseAccount().setFans_counts(mineContentBean.getUser().getFans_counts());
                AccountService.getInstance().getBaseAccount().setSignatured(mineContentBean.getUser().getSignatured());
                setUserInfo();
            }
        }
    }

    /**
     * Launches this screen with the given uid stored under the "userId" extra.
     */
    public static void startActivity(Context context, String uid) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }
}
