// Plain stand-in for Weex's com.taobao.weex.WXSDKInstance (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// render / renderByUrl report to the render listener, once per instance, that the view is created: an empty
// container. No page is loaded or drawn and no render success is reported.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * One empty full-size FrameLayout serves as container and root view, and unlike Weex no page
 * content is ever put into it; onActivityDestroy only drops pending posts and the listener.
 */
public class WXSDKInstance {

    private final Context context;
    private final FrameLayout container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private boolean viewCreated;

    public WXSDKInstance(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        reportViewCreated();
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        reportViewCreated();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        reportViewCreated();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        reportViewCreated();
    }

    private void reportViewCreated() {
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onViewCreated(WXSDKInstance.this, container);
                }
            }
        });
    }

    public View getContainerView() {
        return container;
    }

    public View getRootView() {
        return container;
    }

    public Context getContext() {
        return context;
    }

    public void runOnUiThread(Runnable action) {
        handler.post(action);
    }

    /**
     * These lifecycle hooks do nothing here, whereas Weex passes them on to the rendered page.
     */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        handler.removeCallbacksAndMessages(null);
        renderListener = null;
    }
}
