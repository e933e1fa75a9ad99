/*
 * Hosts the app's four-tab main screen: it checks the app signature, adds or restores the tab
 * fragments in one container, and swaps them with hide and show when a bottom-bar entry is tapped.
 * On start a background thread fetches a splash image for the transition overlay. Sliding that
 * overlay away loads the global config, which may open a popup, the guide step or the youth-mode
 * prompts. Login, logout, theme, unread, history-sync and youth-mode events arrive over EventBus
 * and a named notification center. The activity publishes itself through static fields so other
 * code can set the unread badge. The fragments array and currentTabIndex are shared by
 * switchFragment, changeBottom, setBuoy and the theme handler, and onCreate must look up the
 * bottom-bar views before its first changeBottom call.
 */
package com.brabedex.doufu.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ConfigBean;
import com.brabedex.doufu.bean.ConfigGsonBean;
import com.brabedex.doufu.bean.ScreenSplash;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusBindPhone;
import com.brabedex.doufu.event.EventBusChangeTheme;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.event.EventBusLoginout;
import com.brabedex.doufu.event.EventBusSycnHistoryData;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.DialogWeexActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.dialog.YouthModelDialog;
import com.brabedex.doufu.ui.fragment.DFBookshelfFragment;
import com.brabedex.doufu.ui.fragment.DFHomeFragment;
import com.brabedex.doufu.ui.fragment.weex.NotifyFragment;
import com.brabedex.doufu.ui.fragment.weex.PersonalCenterFragment;
import com.brabedex.doufu.ui.view.TransitionImageView;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.DeviceUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.JsonDataUtil;
import com.brabedex.doufu.util.NotifyUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.SignCheckUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TimeDateFunction;
import com.brabedex.doufu.util.UpdateUtil;
import com.brabedex.doufu.util.WMUrlRequest_1_1;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.brabedex.doufu.weex.notification.QLXNotificationListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Status-bar handling (setStatusBarFullTransparent) and getThisActivity come from the
 * DiaobaoBaseActivity superclass.
 */
public class MainHomeActivity extends DiaobaoBaseActivity {

    /**
     * Container shown in place of the splash image when the splash request fails, parses to null,
     * or has object_type 68. From KitKat on, onCreate gives it a top padding equal to the status
     * bar height.
     */
    private FrameLayout flGDT;
    ImageView funImg;

    /**
     * Splash image inside the transition overlay. Its visibility decides whether the 2-second
     * timer in onCreate starts the slide-out.
     */
    private TransitionImageView mTransitionImageView;
    /**
     * Transition overlay itself. hideTransitionAd only animates it while it is VISIBLE and sets it
     * to GONE when the animation ends.
     */
    private LinearLayout mTransitionRelativeLayout;
    private RelativeLayout mTransitionBackLayout;
    private TranslateAnimation hideTranslateAnimation;
    /**
     * Tab fragments indexed by tab position 0 to 3. An entry stays null until it is created or
     * found by tag; bookshelf (index 1) is only built on its first selection in switchFragment.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * Fragment tags in the same order as the fragments array. They are used both when adding
     * fragments and when looking them up again on recreation.
     */
    private String[] fragments_name = {"novelFragment", "bookshelfFragment", "notifyFragment", "personalFragment"};
    /**
     * Starts at 0 to match the home fragment that onCreate shows. switchFragment only updates it
     * after a target fragment exists.
     */
    public int currentTabIndex = 0;
    /**
     * onResume switches to this tab while a user is logged in and it is non-zero. It is reset to 0
     * on logout and on every switchFragment call.
     */
    private int loginIndex = 0;

    /**
     * Selected-state icons, indexed like the fragments array; changeBottom uses the entry for
     * currentTabIndex.
     */
    private static final int[] imagDrawPress = {R.drawable.icon_home_pressed,
            R.drawable.icon_shelf_pressed,
            R.drawable.icon_message_pressed,
            R.drawable.icon_mine_pressed};

    /**
     * Unselected icons for the other tabs, same indexing.
     */
    private static final int[] imagDraw = {R.drawable.icon_home_default,
            R.drawable.icon_shelf_default,
            R.drawable.icon_message_default,
            R.drawable.icon_mine_default};

    /**
     * Per-tab bottom-bar views. changeBottom casts each bottomImg entry to TextView, so those ids
     * must be TextViews in the layout.
     */
    View[] bottomlayout = new View[4];
    View[] bottomImg = new View[4];
    ImageView[] bottomTv_upimage = new ImageView[4];


    /**
     * Time of the last back press that showed the exit toast; 0 after a second press moves the
     * task to the background.
     */
    private long keyDownLastTime;

    private TextView unreadNotify;
    private TextView unreadBookshelf;

    /**
     * onDestroy kills the whole process while this is false.
     */
    private boolean isFinish = false;
    private LinearLayout line_mainhome_bottom2;
    private LinearLayout main_bottom;
    public View viewTopLine2;
    private View layGuide;

    /**
     * Registered by checkYouthModelTip only when a youth-mode password exists. On each minute tick
     * or time-zone change it formats the current time and opens the youth-mode tip screen when the
     * result is exactly "22:00:00".
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String time = TimeDateFunction.toTime(TimeDateFunction.getCurrTime());
                if ("22:00:00".equals(time)) {
                    YouthModelTipActivity.Companion.startActivity(getThisActivity());
                }
            }
        }
    };

    /**
     * Any BaseEventBusBean tagged "youth_model" makes the bottom bar re-check the stored
     * youth-mode password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openYouthModel(BaseEventBusBean eventBusBean) {
        if (eventBusBean != null && "youth_model".equals(eventBusBean.getTag())) {
            setYouthModel();
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button finishes the activity when the MD5 signature
     * check fails. The returned value comes from a second check() call.
     */
    private boolean signCheck() {
        SignCheckUtil signCheckUtil = new SignCheckUtil(this, "MD5");
        //非法 签名
        if (!signCheckUtil.check()) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("签名不正确，请前往应用商店下载正版 app")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .show();
        }
        return signCheckUtil.check();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //非法 签名
        if (!signCheck()) {
            return;
        }

        mainInstance = this;
        // On recreation the FragmentManager may already hold fragments under these tags. Reusing
        // them avoids creating a second copy of each.
        if (bundle != null) {
            fragments[0] = getSupportFragmentManager().findFragmentByTag(fragments_name[0]);
            fragments[1] = getSupportFragmentManager().findFragmentByTag(fragments_name[1]);
            fragments[2] = getSupportFragmentManager().findFragmentByTag(fragments_name[2]);
            fragments[3] = getSupportFragmentManager().findFragmentByTag(fragments_name[3]);
        }
        setContentView(R.layout.activity_main_home_one);
        // Registered after setContentView because the MAIN-thread subscribers touch views;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setStatusBarFullTransparent();

        // Set right before the check further down, so the initial fragment transaction always runs
        // here. onDestroy sets it back to false.
        Constant.activityRun = true;
        // mainInstance and instance both point at this activity, and getInstance returns the
        // latter.
        instance = this;

        flGDT = (FrameLayout) findViewById(R.id.flGDT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flGDT.setPadding(0, ScreenUtil.getStatusHeight(this), 0, 0);
        }

        line_mainhome_bottom2 = (LinearLayout) findViewById(R.id.line_mainhome_bottom2);
        main_bottom = (LinearLayout) findViewById(R.id.main_bottom);
        viewTopLine2 = findViewById(R.id.view_mainhome_show);
        bottomlayout[0] = findViewById(R.id.layout_container_novel);
        bottomlayout[1] = findViewById(R.id.layout_container_bookshelf);
        bottomlayout[2] = findViewById(R.id.layout_container_notify);
        bottomlayout[3] = findViewById(R.id.layout_container_personal);
        bottomImg[0] = findViewById(R.id.img_home_novel);
        bottomImg[1] = findViewById(R.id.img_home_bookshelf);
        bottomImg[2] = findViewById(R.id.img_home_notify);
        bottomImg[3] = findViewById(R.id.img_home_personal);
        bottomTv_upimage[0] = (ImageView) findViewById(R.id.img_home_novel_up);
        bottomTv_upimage[1] = (ImageView) findViewById(R.id.img_home_bookshelf_up);
        bottomTv_upimage[2] = (ImageView) findViewById(R.id.img_home_notify_up);
        bottomTv_upimage[3] = (ImageView) findViewById(R.id.img_home_personal_up);

        // Home and notify fragments are created here whenever they were not restored; bookshelf is
        // not.
        if (fragments[0] == null) {
            fragments[0] = new DFHomeFragment();
        }
        if (fragments[2] == null) {
            fragments[2] = new NotifyFragment();
        }

        // The personal fragment is created up front only when isNeedRefreshWeex is false.
        // Otherwise fragments[3] stays null and switchFragment builds it when tab 3 is first
        // selected.
        if (fragments[3] == null && !WeMediaApplication.isNeedRefreshWeex) {
            fragments[3] = new PersonalCenterFragment();
        }

        if (Constant.activityRun) {
            // Adds notify (and personal, if present) hidden and home shown in one transaction.
            // commitAllowingStateLoss lets the commit go through even if state was already saved.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.fragment_container, fragments[2], fragments_name[2]);
            if (fragments[3] != null) {
                trx.add(R.id.fragment_container, fragments[3], fragments_name[3]);
                trx.add(R.id.fragment_container, fragments[0], fragments_name[0]).show(fragments[0])
                        .hide(fragments[2]).hide(fragments[3]).commitAllowingStateLoss();
            } else {
                trx.add(R.id.fragment_container, fragments[0], fragments_name[0]).show(fragments[0])
                        .hide(fragments[2]).commitAllowingStateLoss();
            }
        }

        unreadNotify = (TextView) findViewById(R.id.unreadNotify);
        unreadBookshelf = (TextView) findViewById(R.id.unreadBookshelf);
        mTransitionImageView = (TransitionImageView) findViewById(R.id.tiv_main_tab_transition);
        mTransitionRelativeLayout = (LinearLayout) findViewById(R.id.rl_main_tab_transiton);
        mTransitionBackLayout = (RelativeLayout) findViewById(R.id.v_main_tab_transition_back_layout);
        // The back layout starts hidden; tapping it starts the slide-out with no delay.
        mTransitionBackLayout.setVisibility(View.GONE);
        mTransitionBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideTransitionAd(0);
            }
        });
        version = getSharedPreferences("version", 0);
        // After 2000 ms, if the splash image is showing, the slide-out starts with a further 3000
        // ms offset. It begins moving at about 5000 ms and ends about 700 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mTransitionImageView.getVisibility() == View.VISIBLE) {
                    hideTransitionAd(3000);
                }
            }
        }, 2000);
        refreshScreenSplash();

        // Loads saved read orders into AccountService; onDestroy writes them back.
        AccountService.getInstance().setUserReadOrders(SharedPreferenceUtil.getLocalOrderData(this));
        // First paint of the bottom bar with tab 0 highlighted.
        changeBottom();

        // Fetches the bookshelf unread state now, so the badge can show before the bookshelf
        // fragment exists.
        DFBookshelfFragment.getCollectUnRead(this);
        // Handles a deep link carried by the launching intent; onNewIntent does the same for later
        // intents.
        handleUMLinkURI(getIntent());
        funImg = (ImageView)findViewById(R.id.joke_img);
        ReadHistoryUtil.uploadDBTable();

        // After login: re-uploads history, reloads config, asks the bookshelf to refresh via a
        // "tag_book_shelf" event, and uploads edit data. Passing false means a visible popup is
        // never opened on this path, though the guide step and buoy still run.
        QLXNotificationCenter.getInstance().addNotify("kTFUserDidLoginCompleteNotification", this, new QLXNotificationListener() {
            @Override
            public void notify(String name, Object obj) {
                //登录后成功
                ReadHistoryUtil.uploadDBTable();
                getConfig(false);
                // 登录后通知书籍更新列表
                BaseEventBusBean eventBusBean = new BaseEventBusBean();
                eventBusBean.setTag("tag_book_shelf");
                EventBus.getDefault().post(eventBusBean);
                NovelEditManager.getInstance().uploadAllData();
            }
        });
        // On logout the home fragment receives an invisible Buoy, which hides it.
        QLXNotificationCenter.getInstance().addNotify("kTFUserDidLogOutCompleteNotification", this, new QLXNotificationListener() {
            @Override
            public void notify(String name, Object obj) {
                ConfigBean.Buoy buoy = new ConfigBean.Buoy();
                buoy.setVisible(false);
                setBuoy(buoy);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("about", "home");
        NotifyUtil.toasDialog(map);
        NovelEditManager.getInstance().uploadAllData();
        // Hides the bottom bar at once if a youth-mode password is stored, so tabs cannot be
        // switched from it.
        setYouthModel();
    }

    public static MainHomeActivity mainInstance;

    /**
     * Only acts when a youth-mode password is stored. toTimeMM's value is compared as an hour:
     * from 6 up to 21 the minute receiver is registered (e.g. 21 registers it), otherwise the tip
     * screen opens immediately (e.g. 23 or 5).
     */
    private void checkYouthModelTip() {
        //判断青少年模式
        String youth_model_pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "");
        if (youth_model_pwd != null && youth_model_pwd.length() > 0) {
            long time = TimeDateFunction.getCurrTime();
            int hour = TimeDateFunction.toTimeMM(time);
            if (hour < 22 && hour >= 6) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                registerReceiver(mIntentReceiver, filter, null, null);
            } else {
                YouthModelTipActivity.Companion.startActivity(this);
            }
        }
    }

    /**
     * Runs the youth-mode tip check first, then returns if a password is stored. Otherwise the
     * youth-mode dialog opens at most once per 24 hours; the stored time defaults to 0, so the
     * first run always shows it.
     */
    private void toastYouthModeDialog() {
        checkYouthModelTip();
        //判断青少年模式
        String youth_model_pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "");
        if (youth_model_pwd != null && youth_model_pwd.length() > 0) {
            return;
        }

        long time = DiaoBaoSharedPreferences.getSharedPreferencesValueToLong("youth_model_dialog_TIME", this, 0);
        long now = TimeDateFunction.getCurrTime();
        // 1000*60*60*24 = 86,400,000 ms, which fits in an int. A dialog last shown at T shows
        // again only once now exceeds T + 86,400,000.
        if (now - time > 1000 * 60 * 60 * 24) {
            DiaoBaoSharedPreferences.setSharedPreferencesValueToLong("youth_model_dialog_TIME", now, this);
            YouthModelDialog youthModelDialog = new YouthModelDialog(this);
            youthModelDialog.show();
        }
    }

    /**
     * The youth-mode password acts as the switch for the bottom bar: non-empty hides it, empty
     * shows it.
     */
    private void setYouthModel() {
        String youth_model_pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "");
        if (youth_model_pwd != null && youth_model_pwd.length() > 0) {
            main_bottom.setVisibility(View.GONE);
        } else {
            main_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests global config with caching off, passing 1 when DeviceUtil reports a simulator and 0
     * otherwise, and observes the result on the main thread. Errors go only to BaseSubscriber.
     * With no data nothing happens, and with data the buoy is always applied.
     */
    private void getConfig(boolean showDialog) {
        ((ApiClient.getInstance().setUseCache(false)).getService())
                .getGlobalConfig("", DeviceUtil.isSimulator() ? 1 : 0)
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<ConfigGsonBean>() {
                    @Override
                    public void onNext(ConfigGsonBean configGsonBean) {
                        super.onNext(configGsonBean);
                        if (configGsonBean != null && configGsonBean.getData() != null) {
                            final ConfigBean configBean = configGsonBean.getData();
                            final ConfigBean.PupUp pop_up = configBean.getPop_up();
                            // A visible popup is handled 500 ms later and only when showDialog is
                            // true. Without a visible popup, the guide step runs whatever
                            // showDialog is.
                            if (pop_up != null && pop_up.isVisible()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (showDialog) {
                                            // Flag stored per popup id with a default of true. The
                                            // first time an id is seen it opens the popup and
                                            // flips the flag; later runs for the same id show the
                                            // youth-mode prompt instead.
                                            boolean showDialogHome = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("show_home_dialog_" + pop_up.getId(), MainHomeActivity.this, true);
                                            if (showDialogHome) {
                                                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("show_home_dialog_" + pop_up.getId(), false, MainHomeActivity.this);
                                                HashMap map = new HashMap<>();
                                                map.put("banner_img", pop_up.getImage());
                                                map.put("object_type", pop_up.getObject_type());
                                                map.put("banner_link", pop_up.getUrl());
                                                DialogWeexActivity.startActivity(MainHomeActivity.this, "vue/common/TFGlobalPopupBanner.js?present=1", map);
                                            } else {
                                                toastYouthModeDialog();
                                            }
                                        }
                                    }
                                }, 500);
                            } else {
                                setGuideView();
                            }
                            final ConfigBean.Buoy buoy = configBean.getBuoy();
                            setBuoy(buoy);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Routes a deep link by its "type" value: "1" opens novel details for "id", "2" opens the
     * browser at "url", "3" opens a weex page with "url" and the whole map. Other types, a missing
     * "type" or a null map do nothing, and exceptions are only printed.
     */
    private void handleUMLinkURI(Intent intent) {
        MobclickLink.handleUMLinkURI(this, intent.getData(), new UMLinkListener() {
            @Override
            public void onLink(String s, HashMap<String, String> map) {
                try {
                    if (map != null && map.containsKey("type")) {
                        String type = map.get("type");
                        String id = map.get("id");
                        String url = map.get("url");
                        if (String.valueOf(1).equals(type)) {
                            NovelDetailsActivity.Companion.startActivity(MainHomeActivity.this, id);
                        } else if (String.valueOf(2).equals(type)) {
                            BrowseActivity.startActivity(MainHomeActivity.this, url);
                        } else if (String.valueOf(3).equals(type)) {
                            SimpleWeexActivity.startActivity(MainHomeActivity.this, url, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInstall(HashMap<String, String> map, Uri uri) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Only the home fragment at index 0 receives the buoy; if that slot is not a DFHomeFragment
     * the call is dropped.
     */
    private void setBuoy(ConfigBean.Buoy buoy) {
        if (fragments.length > 0) {
            Fragment fragment = fragments[0];
            if (fragment instanceof DFHomeFragment) {
                ((DFHomeFragment) fragment).setBuoy(buoy);
            }
        }
    }

    /**
     * The click handler hides the guide and stores "home_guide_1" as true. This method itself
     * leaves the guide hidden and goes on to the youth-mode prompt check.
     */
    private void setGuideView() {
        final String key = "home_guide_1";

        layGuide = findViewById(R.id.layGuide);
        layGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layGuide.setVisibility(View.GONE);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(key, true, MainHomeActivity.this);
            }
        });

        layGuide.setVisibility(View.GONE);
        toastYouthModeDialog();
    }

    /**
     * Only events tagged "tag_collect_unread" change the bookshelf badge, following isShow().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectCountUnRead(EventBusCollectUnRead eventBus) {
        if (null != eventBus && !TextUtils.isEmpty(eventBus.getTag())) {
            if (eventBus.getTag().equals("tag_collect_unread")) {
                if (eventBus.isShow()) {
                    unreadBookshelf.setVisibility(View.VISIBLE);
                } else {
                    unreadBookshelf.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A logged-in account with a null or empty mobile number is logged out and sent to the login
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhone(EventBusBindPhone eventBusBindPhone) {
        if (eventBusBindPhone != null) {
            boolean login = AccountService.getInstance().isLogin();
            if (login) {
                String mobile = AccountService.getInstance().getBaseAccount().getMobile();
                if (null == mobile || mobile.isEmpty()) {
                    logout();
                    AccountService.getInstance().jumpToLogin();
                }
            }
        }
    }

    /**
     * Clears unread state and the account, then posts "tag_login_out" so the bookshelf list can
     * reset.
     */
    private void logout() {
        EventBusCollectUnRead.clearUnRead();
        AccountService.getInstance().clearAccount();
        AccountService.getInstance().setAccountBack(true);
        // 退出登录,通知书籍更新列表
        EventBusLoginout eventBusLoginout = new EventBusLoginout();
        eventBusLoginout.setTag("tag_login_out");
        EventBus.getDefault().post(eventBusLoginout);
    }

    /**
     * For "tag_change_theme" events: applies night or day colors to the bar and badges, repaints
     * tab highlights, then re-themes home and bookshelf fragments found at indices 0 to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTheme(EventBusChangeTheme eventBus) {
        if (null != eventBus && !TextUtils.isEmpty(eventBus.getTag())) {
            if (eventBus.getTag().equals("tag_change_theme")) {
                if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                    changeModeNight();
                } else {
                    changeModeDay();
                }
                changeBottom();
                for (int i = 0; i < fragments.length - 1; i++) {
                    if (fragments[i] instanceof DFHomeFragment) {
                        ((DFHomeFragment) fragments[i]).changeThemeWithColorful();
                    } else if (fragments[i] instanceof DFBookshelfFragment) {
                        ((DFBookshelfFragment) fragments[i]).changeThemeWithColorful();
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSycnFailData(EventBusSycnHistoryData eventBus) {
        if (null != eventBus && !TextUtils.isEmpty(eventBus.getTag())) {
            if (eventBus.getTag().equals("tag_sycn_history_data")) {
                ReadHistoryUtil.checkSycnFailData();
            }
        }
    }

    /**
     * The back key is handled in onKeyDown first, which never passes it to super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A new intent can carry a deep link and an "index" extra selecting a tab. The extra defaults
     * to 0, and values above 3 become 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUMLinkURI(intent);
        int index = intent.getIntExtra("index", 0);
        if (fragments == null) {
            index = 0;
        } else {
            if (index > fragments.length - 1) {
                index = 0;
            }
        }
        switchFragment(index);
    }

    /**
     * Re-selecting a tab only does something for home, which scrolls back to the top.
     */
    private void scrollToTop(int index) {
        Fragment fragment = null;
        if (index == 0) {
            fragment = fragments[0];
            if (fragment instanceof DFHomeFragment) {
                ((DFHomeFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * Re-selecting the current tab scrolls to top and returns. A missing target fragment is
     * created and added; an existing one is refreshed (home background, bookshelf unread, notify
     * list). Hide and show then go in the same transaction.
     */
    private void switchFragment(int index) {
        try {
            loginIndex = 0;

            if (currentTabIndex == index) {
                scrollToTop(index);
                return;
            }
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (trx == null) {
                return;
            }
            if (fragments[index] == null) {
                if (index == 0) {
                    fragments[0] = new DFHomeFragment();
                    trx.add(R.id.fragment_container, fragments[0], fragments_name[0]);
                } else if (index == 1) {
                    fragments[1] = new DFBookshelfFragment();
                    trx.add(R.id.fragment_container, fragments[1], fragments_name[1]);
                    DFBookshelfFragment.getCollectUnRead(MainHomeActivity.this);
                } else if (index == 2) {
                    fragments[2] = new NotifyFragment();
                    trx.add(R.id.fragment_container, fragments[2], fragments_name[2]);
                } else if (index == 3) {
                    fragments[3] = new PersonalCenterFragment();
                    trx.add(R.id.fragment_container, fragments[3], fragments_name[3]);
                }
            } else {
                // Index 0 is always a DFHomeFragment when built by this class, so the cast holds
                // for fragments created here.
                if (index == 0) {
                    ((DFHomeFragment) fragments[index]).changeModelBg();
                } else if (index == 1) {
                    DFBookshelfFragment.getCollectUnRead(this);
                } else if (index == 2) {
                    NotifyFragment.refrush();
                }
            }
            // Example: on tab 0, selecting 1 for the first time creates the bookshelf, adds it,
            // hides home and shows the bookshelf in one commit. currentTabIndex then becomes 1.
            Fragment fromFragment = fragments[currentTabIndex];
            Fragment toFragment = fragments[index];
            if (toFragment != null) {
                if (fromFragment != null) {
                    trx.hide(fromFragment);
                    trx.show(toFragment).commit();
                } else {
                    // replace removes every fragment already added to the container. It is only
                    // reached when the current tab has no fragment.
                    trx.replace(R.id.fragment_container, toFragment, fragments_name[index]).commit();
                }
                currentTabIndex = index;
                changeBottom();
            }

            // The home speaker plays only while tab 0 is selected and is stopped on any other tab.
            DFHomeFragment fragment = (DFHomeFragment) fragments[0];
            if (fragment != null) {
                if (index == 0) {
                    fragment.startSpeaker();
                } else {
                    fragment.stopSpeaker();
                }
            }
            if (index == 4) {
                QLXNotificationCenter.getInstance().postNotify("TFPersonCenterPageDidSelect", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from application resources at field initialization, so WeMediaApplication.getInstance()
     * must already be set when the activity is constructed.
     */
    private int selCurrTitleColorNight = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);
    private int nomalCurrTitleColorNight = WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark);
    /**
     * Day-mode text colors for the selected and unselected tabs.
     */
    private int selCurrTitleColor = Color.parseColor("#fe6e6e");
    private int nomalCurrTitleColor = Color.parseColor("#737373");

    /**
     * The current tab gets the pressed icon and the selected color, and every other tab gets the
     * default icon and the normal color. Night mode is read on each call, so the theme handler
     * re-runs this after switching modes.
     */
    private void changeBottom() {
        int currTitleColor;
        for (int i = 0; i < bottomlayout.length; i++) {
            if (i == currentTabIndex) {
                currTitleColor = WeMediaApplication.getInstance().isDayNightMode_Night ? selCurrTitleColorNight : selCurrTitleColor;
                bottomTv_upimage[i].setImageResource(imagDrawPress[i]);
            } else {
                currTitleColor = WeMediaApplication.getInstance().isDayNightMode_Night ? nomalCurrTitleColorNight : nomalCurrTitleColor;
                bottomTv_upimage[i].setImageResource(imagDraw[i]);
            }
            ((TextView) bottomImg[i]).setTextColor(currTitleColor);
        }
    }


    /**
     * Both the icon and the container id of each tab lead to the same switch. Home switches before
     * logging, while personal logs without an analytics event.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.img_home_bookshelf:
            case R.id.layout_container_bookshelf:
                UserLogManager.addLog("bookShelf");
                TMAnalysis.event(this, "4_1_bookshelf");
                switchFragment(1);
                break;
            case R.id.img_home_notify:
            case R.id.layout_container_notify:
                UserLogManager.addLog("message");
                TMAnalysis.event(this, "4_1_notify");
                switchFragment(2);
                break;
            case R.id.img_home_novel:
            case R.id.layout_container_novel:
                switchFragment(0);
                UserLogManager.addLog("home");
                TMAnalysis.event(this, "4_1_NOVEL");
                break;
            case R.id.img_home_personal:
            case R.id.layout_container_personal:
                UserLogManager.addLog("mine");
                switchFragment(3);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the resume to MobclickAgent; a logged-out user always has loginIndex cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!AccountService.getInstance().isLogin()) {
            loginIndex = 0;
        } else {
            if (loginIndex != 0) {
                switchFragment(loginIndex);
            }
        }
    }

    /**
     * Night colors for the badges, the bottom bar background and its divider; changeModeDay
     * restores the day set.
     */
    public void changeModeNight() {
        unreadBookshelf.setBackgroundResource(R.drawable.cycle_red_night);
        unreadNotify.setBackgroundResource(R.drawable.cycle_red_night);

        line_mainhome_bottom2.setBackgroundColor(Color.rgb(33, 34, 34));
        viewTopLine2.setBackgroundColor(getResources().getColor(R.color.sep_dark));
    }

    public void changeModeDay() {
        unreadBookshelf.setBackgroundResource(R.drawable.cycle_red);
        unreadNotify.setBackgroundResource(R.drawable.cycle_red);

        line_mainhome_bottom2.setBackgroundColor(Color.rgb(252, 252, 252));
        viewTopLine2.setBackgroundColor(getResources().getColor(R.color.divider_line_color_5));
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected SharedPreferences version;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no instance state is saved
    }

    /**
     * Unregisters from EventBus, clears the run flag and persists read orders before the process
     * is killed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Constant.activityRun = false;

        SharedPreferenceUtil.saveLocalOrderData(this);
        if (!isFinish) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Fetches the splash JSON on a worker thread, passing 800 and 1000 to HttpRequestUtil. A null
     * response falls back to startGDT. The click listener is installed on the UI thread before the
     * null check on the parsed splash.
     */
    private void refreshScreenSplash() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                JSONObject jsonObject = HttpRequestUtil
                        .getJsonObjectFromServer(WMUrlRequest_1_1.getScreenSplashUrl(DeviceUtil.getDeviceTypeAccordingScreen(MainHomeActivity.this)), 800, 1000);
                if (jsonObject != null) {
                    final ScreenSplash splash = JsonDataUtil.getScreenSplash(jsonObject);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mTransitionImageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    TMAnalysis.event(MainHomeActivity.this, "SPLASH_ONCLICK_DF");
                                    int object_type = splash.getObject_type();
                                    int object_id = splash.getObject_id();
                                    String sponsoredLink = splash.getSponsoredLink();
                                    Intent intent = new Intent();
                                    // Object type 18 opens novel details in a new task, 45 the
                                    // cartoon page, and 41 a personal note. Other types open the
                                    // browser only when a sponsored link is present; otherwise the
                                    // tap does nothing.
                                    if (object_type == 18) {
                                        NovelDetailsActivity.Companion.startActivity(MainHomeActivity.this, object_id, Intent.FLAG_ACTIVITY_NEW_TASK);
                                    } else if (object_type == 45) {
                                        intent.putExtra("cartoon_id", String.valueOf(object_id));
                                        StartActivityUtils utils = new StartActivityUtils(MainHomeActivity.this, intent);
                                        utils.toCartoonDesActivity(String.valueOf(object_id));
                                    } else if (object_type == 41) {
                                        PersonalNoteService.getInstance()
                                                .enterPersonalNoteDesActivity(MainHomeActivity.this, String.valueOf(object_id), String.valueOf(object_type));
                                    } else if (!TextUtils.isEmpty(sponsoredLink)) {
                                        intent.setClass(MainHomeActivity.this, BrowseActivity.class);
                                        intent.putExtra("URL", splash.getSponsoredLink());
                                        startActivity(intent);
                                    }

                                }
                            });
                        }
                    });

                    // A null splash or object_type 68 switches to the flGDT container. Any other
                    // splash shows its image and hides flGDT.
                    if (splash != null) {
                        //是广点通
                        if (splash.getObject_type() == 68) {
                            startGDT();
                        } else {
                            runOnUiThread(() -> {
                                mTransitionImageView.setVisibility(View.VISIBLE);
                                GlideUtil.displayImage(mTransitionImageView, splash.getUrl());
                            });
                            runOnUiThread(() -> {
                                flGDT.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        startGDT();
                    }
                } else {
                    startGDT();
                }
            }
        }).start();
    }

    /**
     * Hides the splash image, shows flGDT and starts the slide-out after 1000 ms, all on the UI
     * thread.
     */
    private void startGDT() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTransitionImageView.setVisibility(View.GONE);
                flGDT.setVisibility(View.VISIBLE);
                hideTransitionAd(1000);
            }
        });
    }

    /**
     * Acts only while the overlay is visible. It slides the overlay from 0 to minus the screen
     * width over 700 ms after offsetTime ms; on a 1080-pixel-wide screen it ends at -1080.
     */
    private void hideTransitionAd(long offsetTime) {
        if (mTransitionRelativeLayout != null && mTransitionRelativeLayout.getVisibility() == View.VISIBLE) {
            hideTranslateAnimation = new TranslateAnimation(0, -ScreenUtil2.getScreenWidthPixel(this), 0, 0);
            hideTranslateAnimation.setDuration(700);
            mTransitionRelativeLayout.setVisibility(View.VISIBLE);
            if (null != mTransitionBackLayout) {
                mTransitionBackLayout.setVisibility(View.GONE);
            }
            hideTranslateAnimation.setStartOffset(offsetTime);
            hideTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // At the end the overlay is removed, then the guide and config load (with popup
                // allowed) run. The Wi-Fi update check and in-app message run even if the image
                // view is null.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mTransitionImageView != null) {
                        mTransitionRelativeLayout.setVisibility(View.GONE);
                        AccountService.newFunctionGuide(MainHomeActivity.this);
                        getConfig(true);
                    }
                    // wifi检查更新apk
                    UpdateUtil.isWifiConnect(MainHomeActivity.this);

                    PushManager.getInstance().inAppMessage(MainHomeActivity.this, "main");
                }
            });
            mTransitionRelativeLayout.startAnimation(hideTranslateAnimation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press more than 2000 ms after the last recorded one shows the exit toast and
        // records its time. A second press within 2000 ms moves the task to the background rather
        // than finishing. Example: presses at 10,000 and 11,500 ms differ by 1,500, so the task
        // moves back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - keyDownLastTime) > 2000) {
                keyDownLastTime = currentTime;
                Toast.makeText(this, "再按一次退出豆花", Toast.LENGTH_LONG).show();
                return false;
            } else {
                keyDownLastTime = 0;
                moveTaskToBack(false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null before the first onCreate, and also when the signature check failed, since
     * instance is assigned after that early return.
     */
    public static MainHomeActivity getInstance() {
        return instance;
    }

    public static MainHomeActivity instance;

    /**
     * The badge shows for any count above 0 and hides at 0 or below. The null check covers calls
     * made before the view was found. isRefresh also posts "refrushNotice".
     */
    @SuppressLint("WrongConstant")
    public void setUnreadNotify(int unreadNum, boolean isRefresh) {
        if (unreadNotify != null) {
            if (unreadNum > 0) {
                unreadNotify.setVisibility(View.VISIBLE);
            } else {
                unreadNotify.setVisibility(View.GONE);
            }
        }

        if (isRefresh)
            QLXNotificationCenter.getInstance().postNotify("refrushNotice", null);
    }

}
