/*
 * Reports whether an active network exists and is available. Returns false when there is no
 * connectivity service, no active network, or a NullPointerException.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {

    public static boolean isNetworkUsable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                return connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        } catch (NullPointerException e) {
        }
        return false;
    }

}
