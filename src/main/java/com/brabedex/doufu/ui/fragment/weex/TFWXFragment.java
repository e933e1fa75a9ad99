/*
 * Fragment that hosts one Weex page. onCreate builds a WXSDKInstance and starts an asynchronous
 * render from the param map, which subclasses fill in before calling super.onCreate. onCreateView
 * inflates a container layout, and when the SDK reports the root Weex view through onViewCreated,
 * that view is appended to the container. Extra Weex instances held in presentWXSDKInstances are
 * kept above the root view's children and receive the same resume, pause, stop and destroy calls
 * as the main instance.
 */
package com.brabedex.doufu.ui.fragment.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXResourceUtils;
import com.brabedex.doufu.R;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.weex.TFWXUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TFWXFragment extends Fragment implements IWXRenderListener {
    WXSDKInstance mWXSDKInstance;
    /**
     * Holds "url" (a bundle path or an http address) and an optional "data" entry; it must be set
     * before onCreate runs.
     */
    protected HashMap param;
    protected View rootView;
    protected LinearLayout lay;
    /**
     * Instances shown above the page; the last entry is treated as the topmost.
     */
    ArrayList<WXSDKInstance> presentWXSDKInstances;
    private View layStatusHeight;
    /**
     * Subclasses set this before onCreateView to show a spacer as tall as the status bar.
     */
    protected boolean showStatusLayout = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXSDKInstance = new WXSDKInstance(getActivity());
        // Registered before rendering so that onViewCreated is delivered to this fragment.
        mWXSDKInstance.registerRenderListener(this);
        try {
            HashMap options = getOptions();
            String url = getUrl();
            // Addresses starting with http go to renderByUrl, which downloads the bundle; any
            // other value goes to render as the template itself.
            if (url.startsWith("http")) {
                mWXSDKInstance.renderByUrl("TF", url, options, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            } else {
                mWXSDKInstance.render("TF", url, options, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused when the view is recreated, which keeps the Weex view already
        // added to lay.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_weex, null);
        }

        layStatusHeight = rootView.findViewById(R.id.layStatusHeight);
        if (showStatusLayout) {
            layStatusHeight.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusHeight(getActivity()));
            layStatusHeight.setLayoutParams(params);
        } else {
            layStatusHeight.setVisibility(View.GONE);
        }

        lay = (LinearLayout) rootView.findViewById(R.id.lay);

        // 设置weex获取不到颜色值时的默认颜色
        rootView.setBackgroundColor(WXResourceUtils.getColor("bg|bg"));

        return rootView;
    }

    /**
     * bundleUrl is the raw "url" entry, taken before handleWXUrl runs. A HashMap "data" value is
     * passed through unchanged; any other value is parsed by fastjson from its toString. For
     * example, the string {"id":1} becomes a map with id 1.
     */
    private HashMap getOptions() {
        Object param = this.param;
        HashMap hashMap = new HashMap();
        hashMap.put("bundleUrl", (String) ((Map) param).get("url"));
        if (param instanceof Map) {
            Object data = ((Map) param).get("data");
            // instanceof Object is false only for null, so a missing "data" entry adds nothing.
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
     * Returns the "url" entry after TFWXUtil.handleWXUrl, or an empty string when param is not a
     * Map.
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
        // 把weex视图加入容器
        if (lay != null) {
            lay.addView(view);
        }

        // The weak reference lets the listener, which lives as long as the Weex view, avoid
        // holding the fragment.
        final WeakReference weakSelf = new WeakReference<>(this);
        if (view instanceof ViewGroup) {
            // 监听子视图变化
            ((ViewGroup) view).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                // 子视图添加
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // 如果有要打开的弹出框
                    TFWXFragment fragment = (TFWXFragment) weakSelf.get();
                    // Runs on every child the page adds, and raises the newest instance's
                    // container again so that new page content cannot cover it.
                    if (fragment != null && fragment.presentWXSDKInstances != null && fragment.presentWXSDKInstances.size() > 0) {
                        // 拿到最新的一个WX
                        WXSDKInstance instance = fragment.presentWXSDKInstances.get(fragment.presentWXSDKInstances.size() - 1);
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

    @Override
    public void onResume() {
        super.onResume();
        // Extra instances are forwarded only when the main instance exists. onDestroy, onPause and
        // onStop repeat the same pattern.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
            // 当前视图中的弹出框
            if (presentWXSDKInstances != null) {
                for (WXSDKInstance wx : presentWXSDKInstances) {
                    wx.onActivityResume();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            // 当前视图中的弹出框
            if (presentWXSDKInstances != null) {
                for (WXSDKInstance wx : presentWXSDKInstances) {
                    wx.onActivityDestroy();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
            // 当前视图中的弹出框
            if (presentWXSDKInstances != null) {
                for (WXSDKInstance wx : presentWXSDKInstances) {
                    wx.onActivityPause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
            // 当前视图中的弹出框
            if (presentWXSDKInstances != null) {
                for (WXSDKInstance wx : presentWXSDKInstances) {
                    wx.onActivityStop();
                }
            }
        }
    }
}
