/*
 * Weex text component whose measurement is replaced by WYTextContentBox, so its text gets the
 * range colouring and @-mention spans that box builds.
 */
package com.brabedex.doufu.ui.view.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;

public class QLXTextComponet extends WXText {

    public QLXTextComponet(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        setContentBoxMeasurement(new WYTextContentBox(this));
    }
}
