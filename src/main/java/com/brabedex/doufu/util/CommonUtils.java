/*
 * Network check that returns false for a null context and otherwise uses
 * NetworkUtil.isNetworkUsable.
 */
package com.brabedex.doufu.util;

import android.content.Context;

public class CommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        return context != null && NetworkUtil.isNetworkUsable(context);
    }
}
