// Plain stand-in for Weex's com.taobao.weex.bridge.JSCallback (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
