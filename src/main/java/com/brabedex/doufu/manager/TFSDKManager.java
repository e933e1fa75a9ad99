/*
 * One eagerly created instance whose initSDK starts the Weex engine with a default InitConfig,
 * registers the app's modules and the div and text components, then sets up Universal Image Loader
 * with default settings if it isn't set up yet. The context is WeMediaApplication.getInstance(),
 * so initSDK has to run after that instance exists.
 */
package com.brabedex.doufu.manager;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.view.weex.QLXDivComponent;
import com.brabedex.doufu.ui.view.weex.QLXTextComponet;
import com.brabedex.doufu.weex.module.TFBridgeMoule;
import com.brabedex.doufu.weex.module.TFCacheModule;
import com.brabedex.doufu.weex.module.TFConfigModule;
import com.brabedex.doufu.weex.module.TFEventModule;
import com.brabedex.doufu.weex.module.TFLogModule;
import com.brabedex.doufu.weex.module.TFStatusBarModule;
import com.brabedex.doufu.weex.module.TFUserLogModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 第三方 SDK 的初始化：Weex 引擎及应用自己的 Weex 模块、组件，图片加载器
 */
public class TFSDKManager {

    private static TFSDKManager instance = new TFSDKManager();

    private TFSDKManager() {
    }

    public static TFSDKManager getInstance() {
        return instance;
    }

    public void initSDK() {
        WeMediaApplication application = WeMediaApplication.getInstance();
        WXSDKEngine.initialize(application, new InitConfig.Builder().build());
        // These string names are what Weex scripts use to request the modules; renaming one here
        // changes what script code must ask for.
        WXSDKEngine.registerModule("TFBridgeMoule", TFBridgeMoule.class);
        WXSDKEngine.registerModule("TFCacheModule", TFCacheModule.class);
        WXSDKEngine.registerModule("TFConfigModule", TFConfigModule.class);
        WXSDKEngine.registerModule("TFEventModule", TFEventModule.class);
        WXSDKEngine.registerModule("TFLogModule", TFLogModule.class);
        WXSDKEngine.registerModule("TFStatusBarModule", TFStatusBarModule.class);
        WXSDKEngine.registerModule("TFUserLogModule", TFUserLogModule.class);
        // Registered under the tag names div and text, so those tags in Weex pages map to these
        // component classes.
        WXSDKEngine.registerComponent("div", QLXDivComponent.class);
        WXSDKEngine.registerComponent("text", QLXTextComponet.class);
        // The isInited check lets initSDK run again without re-initializing the image loader, but
        // the Weex calls above repeat on every call.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        }
    }
}
