/*
 * Two screen shortcuts: a toast with the shared loading-failure text, and a login-gated route to
 * the member purchase Weex page.
 */
package com.brabedex.doufu.util;

import android.content.Context;

import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

public class DoufuUtils {

    public static void netWorkErrorToast(Context context) {
        UIUtil.toastMessage(context, Constant.loadingFail);
    }

    /** 打开会员购买页（未登录先去登录） */
    public static void startVipActivity(Context context) {
        // Logged-out users are sent to login instead, and the purchase page is not opened in that
        // case.
        if (AccountService.getInstance().isLogin()) {
            SimpleWeexActivity.startActivity(context, "vue/personalcenter/TFBuyMember.js");
        } else {
            AccountService.getInstance().jumpToLogin();
        }
    }
}
