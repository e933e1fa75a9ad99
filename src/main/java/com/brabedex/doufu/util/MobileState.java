/*
 * Keeps one shared snapshot of phone status: battery percent, charging flag, an HH:mm clock and
 * the active network type. getInstance returns the single instance and points the static context
 * at the application context. initListenMobileState first reads current values directly, then
 * registers one BroadcastReceiver for battery, minute-tick and connectivity broadcasts. The
 * receiver refreshes the matching field and calls the listener; destoryListner unregisters it.
 * getBatteryResource maps the stored percent to a battery icon from the current read theme.
 */
package com.brabedex.doufu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileState {

    /**
     * Percent from BatteryManager at start, or from the battery broadcast afterwards, where it is
     * -1 when level or scale is missing.
     */
    public int battery;

    public String systemTime;

    /**
     * getType of the active network, or 0 when no network is active.
     */
    public int netWorkState;

    public boolean isCharger;

    BroadcastReceiver broadcastReceiver;

    static Context mContext;

    /**
     * The context is refreshed on every call, even when the instance already exists. It must be
     * set before initListenMobileState or the private readers run.
     */
    public static MobileState getInstance() {
        mContext = WeMediaApplication.getInstance().getApplicationContext();
        if (instance == null) {
            instance = new MobileState();
        }
        return instance;
    }

    private MobileState() {

    }

    @Override
    public String toString() {

        return null;
    }

    /**
     * Bands are half-open: 55 gives four, 100 or more gives six, and -1 from missing extras falls
     * into the first band. Returns 0 for a null state.
     */
    public static int getBatteryResource(MobileState mobileState) {
        if (null == mobileState) {
            return 0;
        }
        int battery = mobileState.battery;
        ReadTheme readTheme = ReadThemeHelper.getReadTheme();
        ReadTheme.BatteryTheme batteryTheme = readTheme.getBatteryTheme();
        int batteryRes;
        if (battery < 10) {
            batteryRes = batteryTheme.getBatteryOne();
        } else if (battery < 20) {
            batteryRes = batteryTheme.getBatteryTwo();
        } else if (battery < 40) {
            batteryRes = batteryTheme.getBatteryThree();
        } else if (battery < 70) {
            batteryRes = batteryTheme.getBatteryFour();
        } else if (battery < 100) {
            batteryRes = batteryTheme.getBatteryFive();
        } else {

            batteryRes = batteryTheme.getBatterySix();
        }
        return batteryRes;
    }

    private String getSystemTime() {
        String systemTime;
        // 24-hour time in the default locale, for example 09:05. It is refreshed only by
        // ACTION_TIME_TICK, once a minute.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        systemTime = simpleDateFormat.format(new Date());
        return systemTime;
    }

    private int getSystemNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.getType() : 0;
    }

    private int getBattery() {
        // Used only for the initial value; later updates come from the battery broadcast.
        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        return null != batteryManager ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
    }

    public interface StateChangeListener {
        void onStateChanged();
    }

    /**
     * Values are seeded first so the screen has data before the first broadcast arrives.
     */
    public void initListenMobileState(final StateChangeListener listener) {
        systemTime = getSystemTime();
        netWorkState = getSystemNetworkState();
        battery = getBattery();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The field holds only the latest receiver, so call destoryListner before calling this
        // method again.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (null == action) {
                    return;
                }
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    systemTime = getSystemTime();
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    netWorkState = getSystemNetworkState();
                } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Level over scale as a percent using integer division; for example, level 45
                    // of scale 50 gives 90.
                    int curr = intent.getIntExtra("level", -1);
                    int total = intent.getIntExtra("scale", -1);
                    int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Only BATTERY_STATUS_CHARGING sets the flag; full, discharging and unknown
                    // all clear it.
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        isCharger = true;
                    } else {
                        isCharger = false;
                    }
                    if (curr >= 0 && total > 0) {
                        battery = curr * 100 / total;
                    } else {
                        battery = -1;
                    }
                }
                // Called after every handled action, even when the value did not change.
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once.
        mContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Errors such as an already unregistered receiver are logged, not thrown, and the field is
     * left set.
     */
    public void destoryListner() {
        if (null != broadcastReceiver) {
            try {
                mContext.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static MobileState instance;
}
