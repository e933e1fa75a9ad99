/*
 * Reads two device traits: a screen size class taken from the shorter side of the display, and an
 * emulator guess made from the build fingerprint, model and hardware strings.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * 按屏幕宽度（px）分的设备类型：4 小屏（≤480）、5 中屏（≤720）、6 大屏（≤1080）、7 超大屏；
     * 决定缩略图尺寸和启动图规格
     */
    public static int getDeviceTypeAccordingScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is used, so the class does not change with orientation. Example:
        // 1080x2340 gives 6 in portrait or landscape.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (width <= 480) {
            return 4;
        } else if (width <= 720) {
            return 5;
        } else if (width <= 1080) {
            return 6;
        }
        return 7;
    }

    /** 是否运行在模拟器上 */
    public static boolean isSimulator() {
        // Null build fields become empty strings, so the checks below cannot throw.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
