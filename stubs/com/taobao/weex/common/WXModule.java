// Plain stand-in for Weex's com.taobao.weex.common.WXModule (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// The base of the app's native modules; with no JavaScript engine running, no module is ever called.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public WXModule() {
    }
}
