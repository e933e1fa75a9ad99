/*
 * Builds the "more settings" screen: a list of rows that open other screens, such as store rating,
 * profile editing, youth mode, agreements, feedback, auto-pay, sharing, about and update checks,
 * plus two push-related toggle icons, cache clearing, app reset and logout. onCreate loads the
 * push preferences, wires every row to the single onClick switch through creatUi, and only then
 * creates the SettingsFuntion helper that the clear-cache and reset rows call. Login state, read
 * from AccountService, decides whether profile, feedback, auto-pay and notification toggling go
 * ahead or redirect to login, and whether the logout button is visible. Toggles write their state
 * to shared preferences and add or remove the push alias to match.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.event.EventBusLoginout;
import com.brabedex.doufu.event.EventBusPersonRecommend;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.SettingsFuntion;
import com.brabedex.doufu.ui.view.SharePicPopupWindow;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.UpdateUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every settings row, so one switch in onClick dispatches by view
 * id.
 */
public class MoreSetActivity extends DiaobaoBaseActivity implements View.OnClickListener {
	
    private RelativeLayout mFeedback;
    private RelativeLayout mClearCache;
    private RelativeLayout mShareUs;
    private RelativeLayout mAboutUs;
    private RelativeLayout mUpdate;
    private RelativeLayout mReset;
    private RelativeLayout rlAutoPay;

    private SettingsFuntion setting;
    private SharedPreferences settingsPush;

    private SharedPreferences mPreferences;
    private ImageView notifyFlag;
    private ImageView ivRecommend;
    /**
     * Mirrors the stored "sp_personal_recommend" flag so the icon click can flip it without
     * reading preferences again.
     */
    private boolean isPersonRecommend;
    private RelativeLayout layGoMarket;
    private View layUserGrade;
    private RelativeLayout layYouthModel;
      private ConnectivityManager check_net_manager;
    private SharedPreferences trafficPreference;

    /**
     * Loop condition for the background Wi-Fi polling thread started in creatUi; onDestroy sets it
     * to false.
     */
    private boolean checkWifi;
    private TextView personal_center_main_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_set);
        settingsPush = SharedPreferenceUtil.settingsPush(this);
        // Mode 0 is Context.MODE_PRIVATE; changeNotify writes the "isnotifyalbe" value into this
        // store.
        mPreferences = this.getSharedPreferences(Constant.sharedPre_push,
                0);
        trafficPreference= SharedPreferenceUtil.trafficPreferences(this);
        // Runs before the SettingsFuntion helper exists, which works because that helper is only
        // used from click handlers and no click can arrive before onCreate returns.
        creatUi();
        setting = new SettingsFuntion(MoreSetActivity.this);

    }

    public void creatUi() {
        layGoMarket = findViewById(R.id.layGoMarket);
        layYouthModel = findViewById(R.id.layYouthModel);
        layYouthModel.setOnClickListener(this);
        layGoMarket.setOnClickListener(this);
        layUserGrade = findViewById(com.welrara.douhua.R.id.layUserGrade);
        layUserGrade.setOnClickListener(this);
        personal_center_main_logout = findViewById(R.id.personal_center_main_logout);
        mFeedback = (RelativeLayout) findViewById(R.id.rl_more_feedback);
        mFeedback.setOnClickListener(this);

        mClearCache = (RelativeLayout) findViewById(R.id.rl_more_clear_cache);
        mClearCache.setOnClickListener(this);

        mShareUs = (RelativeLayout) findViewById(R.id.rl_more_share_us);
        mShareUs.setOnClickListener(this);

        mAboutUs = (RelativeLayout) findViewById(R.id.rl_more_about_us);
        mAboutUs.setOnClickListener(this);

        mUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        mUpdate.setOnClickListener(this);

        mReset = (RelativeLayout) findViewById(R.id.rl_reset_app);
        mReset.setOnClickListener(this);

        notifyFlag = (ImageView) findViewById(R.id.notify_config);
        ivRecommend = (ImageView) findViewById(R.id.ivRecommend);
        rlAutoPay = findViewById(R.id.rl_more_auto_pay);
        rlAutoPay.setOnClickListener(this);

        findViewById(R.id.rlUserAgreement).setOnClickListener(this);
        findViewById(R.id.rlPrivacyPolicy).setOnClickListener(this);

        // Missing key defaults to true, so on first run the recommendation icon shows as on.
        isPersonRecommend = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(
                "sp_personal_recommend", this, true);
        if (isPersonRecommend) {
            ivRecommend.setImageResource(R.drawable.icon_push_open);
        } else {
            ivRecommend.setImageResource(R.drawable.icon_push_close);
        }

        // Each tap flips the flag, saves it, swaps the icon and adds or removes the push alias,
        // then posts an EventBusPersonRecommend tagged "tag_person_recommend" so subscribers can
        // react to the change.
        ivRecommend.setOnClickListener(v -> {
            isPersonRecommend = !isPersonRecommend;
            DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(
                    "sp_personal_recommend", isPersonRecommend, MoreSetActivity.this);
            if (isPersonRecommend) {
                ivRecommend.setImageResource(R.drawable.icon_push_open);
                PushManager.getInstance().addAlias();
            } else {
                ivRecommend.setImageResource(R.drawable.icon_push_close);
                PushManager.getInstance().deleteAlias();
            }
            EventBusPersonRecommend event = new EventBusPersonRecommend();
            event.setTag("tag_person_recommend");
            EventBus.getDefault().post(event);
        });

        // The icon only reflects the state read here; changeNotify keeps it in sync after that.
        if (AccountService.getInstance().isNotifyalbe()) {
            notifyFlag.setImageResource(R.drawable.icon_push_open);
        } else {
            notifyFlag.setImageResource(R.drawable.icon_push_close);
        }

        check_net_manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检测是否连上wifi
        new Thread(() -> {
            while (checkWifi) {
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (null != check_net_manager
                        && check_net_manager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                    Constant.IS_TRAFFIC_MODE = false;
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountService.getInstance().isLogin()) {
            personal_center_main_logout.setVisibility(View.VISIBLE);
        } else {
            personal_center_main_logout.setVisibility(View.GONE);
        }
    }

    private void gotAboutUs() {
        Intent intentAboutUs = new Intent();
        intentAboutUs.setClass(this, AboutUsActivity.class);
        startActivity(intentAboutUs);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent per click, filled in only by the branches that need it, such as the
        // agreement, privacy and auto-pay rows.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layGoMarket:
                // Opens the store listing for this app's own package name; if no activity can
                // handle the market URI, startActivity throws and the catch shows a toast instead
                // of crashing.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case com.welrara.douhua.R.id.layUserGrade:
                // Logged-in users go to the profile edit page in the Weex container; everyone else
                // is sent to login.
                if (AccountService.getInstance().isLogin()) {
                    SimpleWeexActivity.startActivity(this,"vue/login/TFUserInfoEditPage.js");
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;

            case R.id.layYouthModel:
                YouthModelActivity.Companion.startActivity(this);
                break;

            case R.id.rlUserAgreement:
                //用户协议
                intent.setClass(this, BrowseActivity.class);
                // BrowseActivity reads the page to load from the "URL" extra, so both agreement
                // rows share this code and differ only in the page id.
                intent.putExtra("URL",
                        "https://api.reader.example/journal/detail?id=794");
                startActivity(intent);

                break;

            case R.id.rlPrivacyPolicy:
                //隐私协议
                intent.setClass(this, BrowseActivity.class);
                intent.putExtra("URL",
                        "https://api.reader.example/journal/detail?id=793");
                startActivity(intent);
                break;

            case R.id.rl_more_feedback:
                if (AccountService.getInstance().isLogin()) {
                    Intent intentFeedBack = new Intent(this, BrowseActivity.class);
                    intentFeedBack.putExtra("URL",
                            "http://api.reader-help.example/index.php/help/question");
                    // The empty "title" extra is passed along with the feedback URL.
                    intentFeedBack.putExtra("title", "");
                    startActivity(intentFeedBack);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rl_more_auto_pay:
                if (AccountService.getInstance().isLogin()) {
                    intent.setClass(this, SimpleWeexActivity.class);
                    intent.putExtra("weexUrl", "vue/personalcenter/TFAutoPay.js");
                    startActivity(intent);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rl_more_clear_cache:
                // The clicked view is handed to the helper, which owns the clearing work.
                setting.gotoClearCache(v);
                break;
            case R.id.rl_more_share_us:
                SharePicPopupWindow mShareDialog = new SharePicPopupWindow(
                        MoreSetActivity.this);
                // The share dialog is built fresh for each click with a share bean of type 2 and a
                // fixed share URL, then anchored to the bottom centre of the screen.
                ShareBeansInfo shareBeansInfo = new ShareBeansInfo(2);
                shareBeansInfo.shareUrl = "http://www.novel-site.example";
                mShareDialog.setShareBeans(shareBeansInfo);
                mShareDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_more_about_us:
                gotAboutUs();
                break;
            case R.id.rl_check_update:
                UpdateUtil.userCheckUpdate(this);
                break;
            // Nothing is cleared until the user confirms in the warning dialog.
            case R.id.rl_reset_app:
                //清除app数据

                TipInfo tipInfo = new TipInfo("警告",
                        "该操作会清除离线、消息通知、登录状态等储存内容，确定重置吗？",
                        R.style.updateDialog, "确定", "取消", false);

                tipInfo.setTipListener(new ResultTipListener() {
                    @Override
                    public void resultBack(int click, int type) {
                        // Only click value 1 runs gotoClearAppData; any other value does nothing
                        // here.
                        if (1 == click) {
                            setting.gotoClearAppData(v);
                        }
                    }
                });
                TipDialog verifyDialog = new TipDialog(this, R.style.updateDialog, tipInfo);
                verifyDialog.show();

                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets a field on the settings helper and ends the Wi-Fi polling loop; the loop sees the
        // flag only after its current three-second sleep.
        setting.isFinish = false;
        checkWifi = false;
    }

    /**
     * Clears the unread count and stored account, marks the account as returned, and broadcasts an
     * EventBusLoginout tagged "tag_login_out" before closing, so subscribers hear about the logout
     * while this screen is still alive. Result code 8888 tells the launching activity that a
     * logout happened.
     */
    public void logout(View view) {
        EventBusCollectUnRead.clearUnRead();
        AccountService.getInstance().clearAccount();
        AccountService.getInstance().setAccountBack(true);
        EventBusLoginout loginout = new EventBusLoginout();
        loginout.setTag("tag_login_out");
        EventBus.getDefault().post(loginout);
        setResult(8888);
        finish();
    }

    public void changeNotify(View view) {
        // Switching notifications requires login; otherwise the user is redirected to login and
        // nothing changes.
        if (AccountService.getInstance().isLogin()) {
            if (!AccountService.getInstance().isNotifyalbe()) {
                // Stores "t" or "f" with commit, which writes synchronously, then updates the icon
                // and push alias to the new state.
                mPreferences.edit().putString("isnotifyalbe", "t").commit();
                notifyFlag.setImageResource(R.drawable.icon_push_open);
                PushManager.getInstance().addAlias();
            } else {
                mPreferences.edit().putString("isnotifyalbe", "f").commit();
                notifyFlag.setImageResource(R.drawable.icon_push_close);
                PushManager.getInstance().deleteAlias();
            }
        } else {
            AccountService.getInstance().jumpToLogin();
        }

    }

    @Override
    public void back(View view) {
        // Delegates to onBackPressed so the header back button behaves like the system back key.
        onBackPressed();

    }

}
