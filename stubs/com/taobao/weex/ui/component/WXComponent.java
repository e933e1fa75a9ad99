// Plain stand-in for Weex's com.taobao.weex.ui.component.WXComponent (com.taobao.android:weex_sdk, not served here; Weex is a JavaScript renderer with native code, not rebuilt).
// A page element; with nothing rendered, no host view is ever created (getHostView() answers null).
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.layout.measurefunc.TextContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {

    private final BasicComponentData basicComponentData;
    private T host;
    private TextContentBoxMeasurement contentBoxMeasurement;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.basicComponentData = basicComponentData;
    }

    public T getHostView() {
        return host;
    }

    public Map<String, Object> getAttrs() {
        return basicComponentData.getAttrs();
    }

    /**
     * Always false here; Weex handles shared keys such as opacity, returning true.
     */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void setContentBoxMeasurement(TextContentBoxMeasurement contentBoxMeasurement) {
        this.contentBoxMeasurement = contentBoxMeasurement;
    }
}
