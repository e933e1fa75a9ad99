/*
 * Caches screen size and density for the whole app. Pixel width and height start from values saved
 * in the screenInfo preferences, so they are usable before any Activity measures them. Each
 * getScreen*Pixel call re-reads the display, updates the static fields, and saves the new value.
 * Density is read once and cached. The class also converts between dp and px, reads the status bar
 * height and version code, and returns a view's screen or window coordinates.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.View;

import com.brabedex.doufu.app.WeMediaApplication;

import java.lang.reflect.Field;

public class ScreenUtil2 {
    /**
     * Loaded when the class is first used; stays 0 until a getScreen call has stored a size.
     * WeMediaApplication.applicationContext must already be set at that point.
     */
    public static int SCREEN_PX_WIDTH = WeMediaApplication.applicationContext.getSharedPreferences("screenInfo", Context.MODE_PRIVATE).getInt("width", 0);
    public static int SCREEN_PX_HEIGHT = WeMediaApplication.applicationContext.getSharedPreferences("screenInfo", Context.MODE_PRIVATE).getInt("height", 0);
    /**
     * -1 means not read yet; getDensity fills it in once.
     */
    public static float DENSITY = -1.0f;
    public static float SCREEN_DP_WIDTH;
    public static float SCREEN_DP_HEIGHT;

    public static int getScreenWidthPixel(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        SCREEN_PX_WIDTH = display.getWidth();
        // dp width comes from the cached density, so 1080 px at density 3.0 gives 360.
        SCREEN_DP_WIDTH = SCREEN_PX_WIDTH / getDensity(context);
        // commit writes synchronously on the calling thread.
        WeMediaApplication.applicationContext.getSharedPreferences("screenInfo", Context.MODE_PRIVATE).edit().putInt("width", SCREEN_PX_WIDTH).commit();
        return SCREEN_PX_WIDTH;
    }


    public static int getScreenHeightPixel(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        SCREEN_PX_HEIGHT = display.getHeight();
        SCREEN_DP_HEIGHT = SCREEN_PX_HEIGHT / getDensity(context);
        WeMediaApplication.applicationContext.getSharedPreferences("screenInfo", Context.MODE_PRIVATE).edit().putInt("height", SCREEN_PX_HEIGHT).commit();
        return SCREEN_PX_HEIGHT;
    }

    /**
     * The density of the first Activity passed in is kept for the life of the process.
     */
    public static float getDensity(Activity context) {
        if (DENSITY == -1.0f) {
            DENSITY = context.getResources().getDisplayMetrics().density;
        }
        return DENSITY;
    }

    public static int getScreenWidthDip(Activity context) {
        // Also refreshes and saves the pixel width as a side effect.
        return DensityUtil.px2dip(context, getScreenWidthPixel(context));
    }

    public static int getScreenHeightDip(Activity context) {
        return DensityUtil.px2dip(context, getScreenHeightPixel(context));
    }

    /*
     * 通过反射读取系统 status_bar_height 资源获取状态栏高度
     */
    public static int getStatusBarHeightPixel(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up an internal dimen id by reflection; any failure is logged and leaves the
            // result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(float dpValue) {
        final float scale = WeMediaApplication.applicationContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value: 10 dp at density 3 gives 30, and 2.5 dp at 1.5
        // gives 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 根据手机的分辨率从 px(像素) 的单位 转成为 dp  */
    public static int px2dip(float pxValue) {
        final float scale = WeMediaApplication.applicationContext.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 is 33.3, plus 0.5, truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Returns 0 if the package cannot be found.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /*
     * 获取view在屏幕中的绝对位置
     */
    public static int[] getViewAbsCoord(View view) {
        // Two-element array holding x then y, in screen pixels.
        int[] dPoint = new int[2];
        view.getLocationOnScreen(dPoint);
        return dPoint;
    }

    /*
     * 获取view在Window中的位置
     */
    public static int[] getViewAbsWindow(View view) {
        // Measured relative to the window rather than the screen, so it differs from
        // getViewAbsCoord by the window's offset.
        int[] dPoint = new int[2];
        view.getLocationInWindow(dPoint);
        return dPoint;
    }

}
