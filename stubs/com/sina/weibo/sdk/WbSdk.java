// Plain stand-in for com.sina.weibo.sdk.WbSdk of the old Weibo SDK (absent from io.github.sinaweibosdk:core 11.11.1,
// whose native code cannot run on this host, so all of com.sina.weibo.sdk is a stand-in in stubs/). install() sets
// nothing up: Weibo is not available here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
