/*
 * Lazily created process-wide singleton that forwards a WeChat login request to WeixinService,
 * holding only the application context.
 */
package com.brabedex.doufu.services.personalcenter;

import android.content.Context;

import com.welrara.douhua.wxapi.WeixinService;

/**
 * 微信登录：授权请求由 WeixinService 发给微信，结果经 WXEntryActivity 回到应用
 */
public class WeChatService {

    private static WeChatService instance;
    private final Context context;

    private WeChatService(Context context) {
        // Holding the application context means the long-lived singleton keeps no reference to the
        // calling activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls on different threads cannot create two instances; the
     * context argument is used only by the first call and ignored afterwards.
     */
    public static synchronized WeChatService getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatService(context);
        }
        return instance;
    }

    public void sendWeChatLogin() {
        WeixinService.getInstance(context).sendWeChatLogin();
    }
}
