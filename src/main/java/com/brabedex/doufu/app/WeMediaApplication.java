/*
 * Sets up the application process. onCreate stores static references to itself, initialises the
 * DBFlow database layer, and registers lifecycle callbacks that drive CoverageChecker. It runs the
 * heavier init only when the stored privacy_dialog flag is false. init starts the SDKs (the
 * TFSDKManager and Weibo part at most once per instance), Fresco, day/night mode, push, analytics,
 * the root folder and the crash handler. It then loads account data asynchronously and picks
 * thumbnail limits from the screen type. The day/night flag is read from and saved to its own
 * SharedPreferences.
 */
package com.brabedex.doufu.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.EventBusBindPhone;
import com.brabedex.doufu.manager.TFSDKManager;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.CoverageChecker;
import com.brabedex.doufu.util.DeviceUtil;
import com.brabedex.doufu.util.DiaoBaoPath;
import com.brabedex.doufu.util.NetworkInfoUtil;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class WeMediaApplication extends com.welrara.base.BaseApplication {

    @Override
    public void setTheme(int resid) {
        // always use the system light theme without a title bar
        super.setTheme(android.R.style.Theme_Light_NoTitleBar);
    }


    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String TAG = "com.brabedex.doufu";
    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static Context applicationContext;
    private static WeMediaApplication instance;
    public String sexType="0";//設定性別資訊
    public boolean isShouldUpdate = false;
    public boolean isBookShelfReady = false;
    public static boolean isNeedRefreshWeex = false;
    public static int envType = 0;
    /**
     * Starts as true but is overwritten by initDayMode, which init calls, from the stored is_night
     * value that defaults to false.
     */
    public boolean isDayNightMode_Night = true;
    private SharedPreferences dayNightPreferences;
    private IWBAPI mWBAPI;

    public static WeMediaApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
        com.raizlabs.android.dbflow.config.FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(this).build());
        // The preference defaults to true, so init is skipped until the flag has been stored as
        // false.
        if (!DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(
                "privacy_dialog", this, true)) {
            init();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Together with the pause callback, each pause schedules delayNotify and the next
                // create or resume of any activity calls removeNotify.
                CoverageChecker.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                CoverageChecker.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                CoverageChecker.getInstance(activity).delayNotify(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    private boolean hasInit = false;

    public void init() {
        // Only the SDK manager and Weibo setup are guarded; every step after this block runs again
        // on each call to init.
        if (!hasInit) {
            hasInit = true;
            TFSDKManager.getInstance().initSDK();
            initWeiboSdk();
            envType = 0;
            System.out.println("sdk init");
        }

        Fresco.initialize(this);

        initDayMode();

        // A failure during push setup is caught and printed so the remaining steps still run.
        try {
            PushManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.umeng.analytics.MobclickAgent.setPageCollectionMode(com.umeng.analytics.MobclickAgent.PageMode.AUTO);
        DiaoBaoPath.createRootFolder();
        // The crash handler is installed only here, so crashes before init reach only the previous
        // default handler.
        UEHandler.getInstances().init(this);

        // The callback runs when the account request finishes; status 0 is the only case handled,
        // and any other status does nothing here.
        AccountService.getInstance().loadAccountInfo((aph_statusTemp, method) -> {
            int status = method.getStatus();
            if (status == 0) {
                JSONArray array = (JSONArray) method.getData();
                AccountService.getInstance().initAccountInfo(array);
                PersonalInfoService.getInstance().loadFans("", null);
                PersonalInfoService.getInstance().loadAttentions("", null);
                PersonalInfoService.getInstance().loadUnreadMessages();
                PushManager.getInstance().addAlias();
                EventBus.getDefault().post(new EventBusBindPhone());
            }
        });


        NetworkInfoUtil.appCon = this;
        Constant.mScreenType = DeviceUtil
                .getDeviceTypeAccordingScreen(getApplicationContext());
        // Thumbnail limits are square and grow with the screen type, e.g. type 6 sets both to 160;
        // any value other than 4 to 7 leaves the existing Constant values unchanged.
        switch (Constant.mScreenType) {

            case 4: {
                Constant.mMaxThumbnailHeight = 80;
                Constant.mMaxThumbnailWidth = 80;

            }
            break;
            case 5: {
                Constant.mMaxThumbnailHeight = 120;
                Constant.mMaxThumbnailWidth = 120;

            }
            break;
            case 6: {

                Constant.mMaxThumbnailHeight = 160;
                Constant.mMaxThumbnailWidth = 160;

            }
            break;
            case 7: {
                Constant.mMaxThumbnailHeight = 200;
                Constant.mMaxThumbnailWidth = 200;

            }
            break;

            default:
                break;
        }

    }

    private void initWeiboSdk() {
        String redirectUrl = "http://www.app-callback.example";
        String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";

        // The AuthInfo carries the app key, the redirect URL and the comma-separated scope string
        // built above; registerApp binds it to the IWBAPI kept in mWBAPI, and both its success and
        // failure callbacks do nothing.
        AuthInfo authInfo = new AuthInfo(WeMediaApplication.this, "YOUR_WEIBO_APP_KEY", redirectUrl, scope);
        mWBAPI = WBAPIFactory.createWBAPI(WeMediaApplication.this);
        // 通过WBAPIFactory来创建IWBAPI实例
        mWBAPI.registerApp(WeMediaApplication.this, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(Exception e) {
            }
        });
    }

    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //从SharedPreferences 查询日夜模式
    public void initDayMode() {
        // The preferences object is fetched lazily and cached in the field that saveDayMode also
        // uses.
        if (dayNightPreferences == null) {
            dayNightPreferences = SharedPreferenceUtil.dayNightPreferences(this);
        }
        //默认是白天模式，当isDayNightMode_Night为true时，是黑夜模式
        if (dayNightPreferences.getBoolean("is_night", false)) {
            isDayNightMode_Night = true;
        } else {
            isDayNightMode_Night = false;
        }
    }

    public void saveDayMode() {
        // Toggles rather than sets the mode, then writes the new value synchronously with commit;
        // for example, night true becomes false and false is stored under is_night.
        isDayNightMode_Night = !isDayNightMode_Night;
        if (dayNightPreferences == null) {
            dayNightPreferences = SharedPreferenceUtil.dayNightPreferences(this);
        }
        dayNightPreferences.edit().putBoolean("is_night", isDayNightMode_Night).commit();
    }
}
