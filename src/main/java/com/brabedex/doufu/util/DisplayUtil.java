/*
 * Opens the add-content dialog stretched over the whole window; makeAddContentPopupWindow passes
 * type straight to CpAddContentDialog and keeps no reference to the dialog.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.dialog.CpAddContentDialog;

public class DisplayUtil {

    /** 全屏弹出“添加内容”面板，type 见 CpAddContentDialog */
    public static void makeAddContentPopupWindow(Activity activity, int type) {
        CpAddContentDialog dialog = new CpAddContentDialog(activity, R.style.UgcSweepDialog, type);
        dialog.show();
        // Set after show(), so this size replaces the one the window had when it was shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }
}
