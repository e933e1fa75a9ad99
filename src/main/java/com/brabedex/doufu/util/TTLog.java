/*
 * Static logging shortcuts over android.util.Log and System.out, some adding the "doufu--" prefix.
 */
package com.brabedex.doufu.util;

import android.util.Log;

public final class TTLog {
    private static String pre = "doufu--";

    public static void e(String tag, String msg) {
        // Despite its name, e writes at debug level; only non-null messages get the prefix.
        if (msg == null) {
            Log.d(tag, "null");
        } else {
            Log.d(tag, pre + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            Log.i(tag, "null");
        } else {
            Log.i(tag, msg);
        }
    }

    public static void s(String msg) {
        System.out.println(pre + msg);
    }

    public static void d(String tag, String msg) {
        // Concatenating "" turns a null msg into "null".
        Log.d(tag, msg + "");
    }

    public static void sout(String msg) {
        System.out.println(msg);
    }
}
