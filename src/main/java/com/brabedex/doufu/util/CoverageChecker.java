/*
 * Schedules a delayed toast on the main thread when a page pauses and cancels it when a page
 * returns. delayNotify always clears any pending toast first, so repeated pauses leave at most one
 * queued. removeNotify must be called within DELAY_MILLIS of the pause, or the warning shows. The
 * single instance holds only the application context.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 界面被覆盖提醒：本应用的页面暂停后若短时间内没有本应用的页面回到前台，
 * 说明应用被其他界面盖住或切到了后台，提示用户，防止被仿冒界面劫持
 */
public class CoverageChecker {

    private static final long DELAY_MILLIS = 1000;
    private static CoverageChecker instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(appContext, "豆腐已进入后台运行，请注意不要在其他界面输入账号密码", Toast.LENGTH_LONG).show();
        }
    };

    private CoverageChecker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized CoverageChecker getInstance(Context context) {
        if (instance == null) {
            instance = new CoverageChecker(context);
        }
        return instance;
    }

    /** 页面暂停：稍后提醒，除非期间有页面回到前台 */
    public void delayNotify(Activity activity) {
        handler.removeCallbacks(notifyTask);
        // A page that is finishing or being recreated for a configuration change queues nothing.
        // Any earlier toast has already been cancelled on the line above.
        if (activity.isFinishing() || activity.isChangingConfigurations()) {
            return;
        }
        handler.postDelayed(notifyTask, DELAY_MILLIS);
    }

    /** 有页面创建或回到前台：取消提醒 */
    public void removeNotify() {
        handler.removeCallbacks(notifyTask);
    }
}
