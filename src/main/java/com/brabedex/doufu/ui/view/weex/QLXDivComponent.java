/*
 * Extends the Weex div with two extra attributes that act directly on its Android host view.
 * "clip" sets whether the view clips its children, and "interaction" sets its clickability and
 * adds a touch listener that follows it. Any other key goes to the standard div handling.
 */
package com.brabedex.doufu.ui.view.weex;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class QLXDivComponent extends WXDiv {
    public QLXDivComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch(key){
            case "clip": {
                if (getHostView() != null) {
                    Boolean clip = WXUtils.getBoolean(param, true);
                    getHostView().setClipChildren(clip);
                }
                // Returns true even without a host view, so the key counts as handled and is not
                // passed to the superclass.
                return true;
            }
            case "interaction": {
                if (getHostView() != null) {
                    Boolean touch = WXUtils.getBoolean(param, true);
                    getHostView().setClickable(touch);
                    // Because the listener returns isClickable(), an interactive view consumes
                    // every touch here, while a non-interactive one passes the event on to the
                    // view's own touch handling.
                    getHostView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return v.isClickable();
                        }
                    });
                }
                return true;
            }
            default:
                return super.setProperty(key, param);
        }
    }
}
