/*
 * LinearLayout that renders a Weex page inside itself rather than inside a fragment. initView
 * stores the param map, creates a WXSDKInstance bound to the given context and starts an
 * asynchronous render; onViewCreated then adds the resulting root view as a child. Unlike the
 * fragments, it forwards no lifecycle calls, and extra instances in presentWXSDKInstances are only
 * raised to the front.
 */
package com.brabedex.doufu.ui.fragment.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXResourceUtils;
import com.brabedex.doufu.weex.TFWXUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TFWXView extends LinearLayout implements IWXRenderListener {
    WXSDKInstance mWXSDKInstance;
    protected HashMap param;
    ArrayList<WXSDKInstance> presentWXSDKInstances;

    public TFWXView(Context context) {
        super(context);
    }

    public TFWXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFWXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after construction, because the constructors only set up the LinearLayout and
     * render nothing. param needs a "url" entry and may carry "data".
     */
    public void initView(Context context, HashMap param) {
        this.param = param;
        mWXSDKInstance = new WXSDKInstance(context);
        mWXSDKInstance.registerRenderListener(this);
        try {
            HashMap options = getOptions();
            String url = getUrl();
            // Addresses starting with http are downloaded by renderByUrl; any other value goes to
            // render as the template.
            if (url.startsWith("http")) {
                mWXSDKInstance.renderByUrl("TF", url, options, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            } else {
                mWXSDKInstance.render("TF", url, options, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Exception e) {
            // A failure is only logged; the background color below is still applied.
            e.printStackTrace();
        }

        // 设置weex获取不到颜色值时的默认颜色
        this.setBackgroundColor(WXResourceUtils.getColor("bg|bg"));
    }

    /**
     * bundleUrl is the raw "url" entry. A HashMap "data" value passes through unchanged; anything
     * else is parsed by fastjson from its toString into a map.
     */
    private HashMap getOptions() {
        Object param = this.param;
        HashMap hashMap = new HashMap();
        hashMap.put("bundleUrl", (String) ((Map) param).get("url"));
        if (param instanceof Map) {
            Object data = ((Map) param).get("data");
            // False only for null, so a missing "data" entry adds nothing.
            if (data instanceof Object) {
                if (data instanceof HashMap) {
                    hashMap.put("data", data);
                } else {
                    Map map = JSON.parseObject(data.toString());
                    hashMap.put("data", map);
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns the handled "url" entry, or an empty string when param is not a Map.
     */
    private String getUrl() {
        Object param = this.param;
        if (param instanceof Map) {
            Object url = ((Map) param).get("url");
            return TFWXUtil.handleWXUrl((String) url);
        }
        return "";
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The Weex root view is appended after any children this layout already has.
        addView(view);

        // The weak reference keeps the hierarchy listener from holding this view.
        final WeakReference weakSelf = new WeakReference<>(this);
        if (view instanceof ViewGroup) {
            // 监听子视图变化
            ((ViewGroup) view).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                // 子视图添加
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // 如果有要打开的弹出框
                    TFWXView wxView = (TFWXView) weakSelf.get();
                    // Runs on every added child, and raises the newest instance's container again
                    // so that it stays on top.
                    if (wxView != null && wxView.presentWXSDKInstances != null && wxView.presentWXSDKInstances.size() > 0) {
                        // 拿到最新的一个WX
                        WXSDKInstance instance = wxView.presentWXSDKInstances.get(wxView.presentWXSDKInstances.size() - 1);
                        // 拿到相应的视图
                        if (instance.getContainerView() != null) {
                            // 把这个视图召前，让弹出框显示在最上层
                            instance.getContainerView().bringToFront();
                        }
                    }

                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
