// Plain stand-in for Weex's com.taobao.weex.WXSDKEngine (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// It records the application and the module and component classes registered under their names;
// no JavaScript engine is started, so no module is ever called and no component is ever created.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static Application application;
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();

    public static synchronized void initialize(Application app, InitConfig config) {
        application = app;
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        components.put(type, componentClass);
        return true;
    }
}
