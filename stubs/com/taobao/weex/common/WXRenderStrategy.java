// Plain stand-in for Weex's com.taobao.weex.common.WXRenderStrategy (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
