/*
 * Static display helpers: dp/px conversion by the current density, raw screen size in pixels, and
 * the heights of system bars and the content area, each read fresh from the given Context or
 * Window.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.Window;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 100px at density 3 is 33.33, giving 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度 */
    public static int getStatusHeight(Context context) {
        // Looks up the framework dimen by name, giving 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 底部虚拟按键（导航栏）高度：屏幕真实高度与可用高度之差 */
    public static int getBottomStatusHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Real metrics include the system decorations and usable ones leave them out; the result
        // is clamped so it is never negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** 窗口内容区域高度（屏幕高度减去状态栏） */
    public static int getContentHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // When the visible frame reports no height, the result falls back to screen height minus
        // the status bar.
        if (rect.height() > 0) {
            return rect.height();
        }
        Context context = window.getContext();
        return getScreenHeight(context) - getStatusHeight(context);
    }

    /** 标题栏（状态栏 + 44dp 导航条）高度 */
    public static int getTitleHeight(Activity activity) {
        // At density 3 with a 72px status bar: 72 + 132 = 204px.
        return getStatusHeight(activity) + dip2px(activity, 44);
    }
}
