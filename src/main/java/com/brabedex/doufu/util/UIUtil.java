/*
 * Holds small UI helpers for toasts, a single shared progress dialog, a confirmation dialog,
 * hiding the keyboard, star-rating labels, double-click filtering and an on-screen visibility
 * check. The progress dialog and last click time are static, so every screen shares them.
 * showProgressDialog always dismisses any earlier dialog first, and dismissDialog clears the
 * reference.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.WaitDialog;

/**
 * 提示、对话框、输入法等界面小工具
 */
public class UIUtil {

    /**
     * The one progress dialog across the app. It is replaced by showProgressDialog and set back to
     * null by dismissDialog.
     */
    private static WaitDialog progressDialog;
    /**
     * The time of the previous isFastClick call, shared by every caller.
     */
    private static long lastClickTime;

    /** 确认对话框的回调 */
    public interface EnsureListener {
        void sure();

        void cancel();
    }

    public static void toastMessage(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        // The application context is used so the toast does not keep a reference to an Activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        // Differs from toastMessage only in showing the toast for the long duration.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /** 星级对应的评价文字 */
    public static String showStarLevel(int star) {
        switch (star) {
            case 1:
                return "很差";
            case 2:
                return "较差";
            case 3:
                return "还行";
            case 4:
                return "推荐";
            case 5:
                return "力荐";
            // Ratings outside 1 to 5 get an empty label.
            default:
                return "";
        }
    }

    public static String showStarLevel(int star, TextView levelView) {
        String level = showStarLevel(star);
        if (levelView != null) {
            levelView.setText(level);
        }
        return level;
    }

    public static String showStarLevel(String star, TextView levelView) {
        // The text is turned into a number by DiaobaoUtil.String2Int before the label is looked
        // up.
        return showStarLevel(DiaobaoUtil.String2Int(star), levelView);
    }

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes any dialog already showing so that only one is ever tracked.
        dismissDialog();
        progressDialog = new WaitDialog(activity, R.style.updateDialog);
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    // dismiss throws IllegalArgumentException when the dialog's window is already
                    // gone; the exception is swallowed and the reference is still cleared.
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在的 Activity 已经关闭
                }
            }
            progressDialog = null;
        }
    }

    public static void showEnsureDialog(Activity activity, String message, final EnsureListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.sure();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public static void hideCurrentSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view's window token is used, since it belongs to the
            // same window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** 500 毫秒内的重复点击 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Calls at 1000 ms and 1400 ms make the second one fast. The time is updated even then, so
        // taps kept under 500 ms apart stay fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** view 是否（至少部分）出现在屏幕内，offsetY 为顶部被遮住的高度 */
    public static boolean getLocalVisibleRect(Context context, View view, int offsetY) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        // The area spans the full screen width, from offsetY down to the screen bottom, so content
        // under a top bar of that height does not count.
        Rect rect = new Rect(0, offsetY, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Stores the view's window Y position in its tag, replacing any tag it already had.
        view.setTag(location[1]);
        Rect visible = new Rect();
        // True only when part of the view is on screen and that part overlaps the area below
        // offsetY.
        return view.getGlobalVisibleRect(visible) && Rect.intersects(rect, visible);
    }
}
