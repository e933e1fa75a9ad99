package com.brabedex.doufu.util;

import android.util.Log;

public final class TTLog {
    private static String pre = "doufu--";

    public static void e(String s, String s2) {
        if (s2 == null) {
            Log.d(s, "null");
        } else {
            Log.d(s, pre + s2);
        }
    }

    public static void i(String s, String s2) {
        if (s2 == null) {
            Log.i(s, "null");
        } else {
            Log.i(s, s2);
        }
    }

    public static void s(String s) {
        (System.out).println(pre + s);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg + "");
    }

    public static void sout(String s) {
        (System.out).println(s);
    }
}
