/*
 * Reports the current connection kind from the active network, using the application context
 * stored in appCon.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoUtil {

    /** 应用 Context，由 WeMediaApplication 设置 */
    public static Context appCon;

    /** -1：无网络，0：WIFI，1：移动网络 */
    public static int getNetworkType() {
        // Before appCon is set, this reports no network.
        if (appCon == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) appCon.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WIFI, mobile or otherwise, returns 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }
}
