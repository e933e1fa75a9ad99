// Plain stand-in for Weex's com.taobao.weex.InitConfig (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
package com.taobao.weex;

public class InitConfig {

    private InitConfig() {
    }

    public static class Builder {

        public InitConfig build() {
            return new InitConfig();
        }
    }
}
