/*
 * Sets the status bar's icon colour, and whether page content is laid out under the bar, by
 * editing the decor view's system UI flags.
 */
package com.brabedex.doufu.weex.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字颜色：lightStatusBar 为 true 时状态栏上是深色文字(浅色背景用)，false 时是白色文字
 */
public class StatusBarCompatFlavorRom {

    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        // Defaults to keeping page content below the status bar.
        setLightStatusBar(activity, lightStatusBar, true);
    }

    /**
     * @param fitSystemWindow false 时状态栏透明，页面内容(如背景图)延伸到状态栏下
     */
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar, boolean fitSystemWindow) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the current flags, so unrelated flags set elsewhere are kept.
        int flags = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fitSystemWindow) {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw under the bar, and
            // the transparent colour lets that content show through.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(flags);
    }
}
