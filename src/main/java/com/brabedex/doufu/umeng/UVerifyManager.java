/*
 * Answers every login request with the UNAVAILABLE message and never logs anyone in. The native
 * entry point shows that message as a short toast, but only when asked to and when the application
 * context is set. The Weex entry point hands the page a map with success false and the same
 * message. One instance, created eagerly, is shared through getInstance.
 */
package com.brabedex.doufu.umeng;

import android.widget.Toast;

import com.brabedex.doufu.app.WeMediaApplication;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录（友盟号码认证）。这是外部的登录服务，本机上不可用：
 * 每次调用都如实报告“一键登录不可用”，不会产生任何登录结果。
 */
public class UVerifyManager {

    private static final String UNAVAILABLE = "一键登录不可用";
    private static final UVerifyManager instance = new UVerifyManager();

    public static UVerifyManager getInstance() {
        return instance;
    }

    private UVerifyManager() {
    }

    /** 原生页面发起登录 */
    public void verifyLogin(boolean showTip) {
        if (showTip && WeMediaApplication.applicationContext != null) {
            Toast.makeText(WeMediaApplication.applicationContext, UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }

    /** Weex 页面发起登录：结果回调给页面 */
    public void verifyLogin(JSCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("success", false);
            result.put("msg", UNAVAILABLE);
            callback.invoke(result);
        }
    }
}
