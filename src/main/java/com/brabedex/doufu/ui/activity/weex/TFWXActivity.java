/*
 * Hosts one Weex page per activity, with extra Weex pages layered on top of it. onCreate reads the
 * launch parameters from QLXGlobal and derives pageUrl from them. It records push and user-log
 * events, shows a placeholder view, then renders the bundle through loadPage. The render listener
 * callbacks put the Weex root view in place; the first render error triggers one reload with the
 * base-form URL, and a second error shows a toast. presentWeexView stacks overlay instances inside
 * the main container and tracks them in presentWXSDKInstances. The lifecycle methods forward
 * resume, pause, stop and destroy to the main instance and to each overlay.
 */
package com.brabedex.doufu.ui.activity.weex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.brabedex.doufu.app.MyActivityManager;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.listener.IUserLog;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.weex.QLXGlobal;
import com.brabedex.doufu.weex.TFWXUtil;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.brabedex.doufu.weex.statusbar.StatusBarCompatFlavorRom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TFWXActivity extends DiaobaoBaseActivity implements
        IWXRenderListener, IUserLog {
    /**
     * Main Weex instance, replaced on every loadPage call including the retry; its container view
     * is the parent that overlays are added to and removed from.
     */
    WXSDKInstance mWXSDKInstance;
    /**
     * Only created for the member purchase page; onViewCreated checks it to choose between adding
     * into this layout and calling setContentView.
     */
    protected LinearLayout lay;
    /**
     * Launch parameters, read for the "url" and "data" keys; filled from QLXGlobal only when still
     * null, so a value set earlier is kept.
     */
    protected HashMap param;
    protected boolean isTranslucent = false;
    private String pageUrl;
    /**
     * Once true, the next onException shows the toast instead of reloading, so the full-address
     * retry happens at most once.
     */
    private boolean isServiceUrl = false;// 记录是否已改用完整地址重新加载

    /**
     * Overlay instances in the order they were presented, so the last one is topmost; stays null
     * until the first presentWeexView call.
     */
    ArrayList<WXSDKInstance> presentWXSDKInstances;

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Drops the query, then returns the last path segment, e.g. "a/b/TFMyCoin.js?id=3" gives
     * "TFMyCoin.js"; a null url throws inside the try and yields "".
     */
    private String getPageName(String url) {
        try {
            String str = url.split("\\?")[0];
            String[] arr = str.split("/");
            if (arr.length > 0) {
                String lastPath = arr[arr.length - 1];
                return lastPath;
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // param and pageUrl are set before super.onCreate, so they are already available if the
        // base onCreate calls back into overridden methods.
        if (param == null) {
            param = (HashMap) QLXGlobal.getActivityParam(this);
        }
        this.pageUrl = getSimpleUrl();
        super.onCreate(savedInstanceState);

        //=====页面打开推送打点
        String pageName = getPageName(pageUrl);
        // The page file name, not the whole URL, is the key passed for in-app messages.
        PushManager.getInstance().inAppMessage(this, pageName);

        addUserLog();
        // Placeholder content until onViewCreated supplies the rendered Weex view.
        View init = new View(this);
        // The member page gets a white vertical layout so the Weex view and the agreement bar can
        // stack.
        if (isBuyMemberPage()) {
            lay = new LinearLayout(this);
            lay.setOrientation(LinearLayout.VERTICAL);
            lay.setBackgroundColor(Color.WHITE);
            setContentView(lay);
        } else {
            setContentView(init);
        }
        // The first load uses the handleWXUrl form; onException may retry with the handleWXUrlBase
        // form.
        loadPage(getUrl());
    }

    private void loadPage(String url) {
        // A fresh instance is stored in the field, so lifecycle forwarding and overlay placement
        // act on the latest render.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        try {
            if (param == null) {
                param = (HashMap) QLXGlobal.getActivityParam(this);
            }
            HashMap options = getOptions();
            // Strings starting with "http" are fetched through renderByUrl; any other string goes
            // to render instead. Both use page name "TF".
            if (url.startsWith("http")) {
                mWXSDKInstance.renderByUrl("TF", url, options, null,
                        WXRenderStrategy.APPEND_ASYNC);
            } else {
                mWXSDKInstance.render("TF", url, options, null,
                        WXRenderStrategy.APPEND_ASYNC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void tf_statusBarInit() {
        // On Lollipop and later, the status bar is made translucent and its light mode follows the
        // day/night setting: night passes false, day passes true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                boolean nightMode = WeMediaApplication.getInstance().isDayNightMode_Night;
                if (nightMode) {
                    StatusBarCompatFlavorRom.setLightStatusBar(this, false);
                } else {
                    StatusBarCompatFlavorRom.setLightStatusBar(this, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw "url" parameter without handleWXUrl; a null param or a non-String value
     * throws inside the try and yields "".
     */
    private String getSimpleUrl() {
        try {
            String url = (String) param.get("url");
            return url;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the value of the first query pair whose text contains "id" anywhere, e.g.
     * "x.js?id=12&t=1" gives "12". A URL without "?" throws an index exception and yields "".
     */
    private String getId(String url) {
        try {
            String str = url.split("\\?")[1];
            String[] arr = str.split("&");
            for (String s : arr) {
                if (s.contains("id")) {
                    return s.split("=")[1];
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * bundleUrl keeps the raw url. A HashMap in "data" is passed through as is; any other value
     * has its toString parsed by fastjson, e.g. the string {"a":1} becomes a JSONObject. A parse
     * failure propagates to loadPage's catch, and no render happens.
     */
    private HashMap getOptions() {
        Object object = param;
        HashMap options = new HashMap();
        options.put("bundleUrl", (String) ((Map) object).get("url"));
        if (object instanceof Map) {
            Object data = ((Map) object).get("data");
            if (data instanceof Object) {
                if (data instanceof HashMap) {
                    options.put("data", data);
                } else {
                    JSONObject object2 = JSON.parseObject(data.toString());
                    options.put("data", object2);
                }
            }
        }
        return options;
    }

    private String getUrl() {
        Object object = param;
        if (object instanceof Map) {
            String url = (String) ((Map) object).get("url");
            url = TFWXUtil.handleWXUrl(url);
            return url;
        }
        return "";
    }

    /**
     * Same as getUrl but uses handleWXUrlBase; it is only called for the retry in onException.
     */
    private String getFullUrl() {
        Object object = param;
        if (object instanceof Map) {
            String url = (String) ((Map) object).get("url");
            url = TFWXUtil.handleWXUrlBase(url);
            return url;
        }
        return "";
    }

    @Override
    public void removeWeexView(WXSDKInstance instance) {
        if (this.presentWXSDKInstances != null && this.presentWXSDKInstances.contains(instance)) {
            ViewGroup rootView = (ViewGroup) mWXSDKInstance.getContainerView();
            if (rootView instanceof ViewGroup) {
                rootView.removeView(instance.getContainerView());
            }
            instance.onActivityDestroy();
            presentWXSDKInstances.remove(instance);
        }
    }

    @Override
    public void presentWeexView(String url, Map data) {
        try{
            HashMap options = new HashMap();
            options.put("bundleUrl", url);
            if (data instanceof Map) {
                options.put("data", data);
            }

            url = TFWXUtil.handleWXUrl(url);
            WeakReference<TFWXActivity> weakSelf = new WeakReference<>(this);
            WXSDKInstance instance = new WXSDKInstance(this);
            instance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    TFWXActivity self = weakSelf.get();
                    if (self == null) {
                        return;
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // The overlay gets the full content height and a transparent background, so
                    // the page beneath stays visible around its content.
                    params.height = ScreenUtil.getContentHeight(getWindow());
                    view.setBackgroundColor(Color.argb(0,0,0,0));
                    ViewGroup rootView = (ViewGroup) self.mWXSDKInstance.getContainerView();
                    if (rootView instanceof ViewGroup) {
                        rootView.addView(view, params);
                    }

                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    // Raised again after rendering so that the newest overlay stays above the main
                    // content.
                    instance.getRootView().bringToFront();
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {

                }
            });
            if (url.startsWith("http")) {
                instance.renderByUrl("TF", url, options, null,-1,-1,WXRenderStrategy.APPEND_ASYNC);
            } else {
                instance.render("TF", url, options, null,-1,-1,WXRenderStrategy.APPEND_ASYNC);
            }

            // The instance is tracked only after its render call returns; any exception in this
            // block is swallowed, so the instance is then not tracked.
            if (this.presentWXSDKInstances == null) {
                this.presentWXSDKInstances = new ArrayList<>();
            }
            this.presentWXSDKInstances.add(instance);
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Three placements: the member page with the agreement bar, the layout alone, or direct
        // replacement of the placeholder content view.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ScreenUtil.getContentHeight(getWindow());
        if (lay != null) {
            if (isBuyMemberPage()) {
                // Zero height with weight 1 lets the Weex view take the space left above the
                // wrap-content agreement bar.
                LinearLayout.LayoutParams weexParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                lay.addView(view, weexParams);
                View agreementView = createMemberAgreementView();
                LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lay.addView(agreementView, agreementParams);
            } else {
                lay.addView(view, params);
            }
        } else {
            setContentView(view, params);
        }
        WeakReference<TFWXActivity> weakSelf = new WeakReference<>(this);
        if (view instanceof ViewGroup) {
            ViewGroup valueView = (ViewGroup) view;
            // Whenever the main Weex view gains a child, such as an overlay added by
            // presentWeexView, the last presented overlay is raised so it stays on top.
            valueView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    TFWXActivity self = weakSelf.get();
                    if (self == null) {
                        return;
                    }
                    if (self.presentWXSDKInstances == null) {
                        return;
                    }
                    if (self.presentWXSDKInstances.size() > 0) {
                        WXSDKInstance topView = self.presentWXSDKInstances.get(self.presentWXSDKInstances.size() - 1);
                        if (topView.getContainerView() != null) {
                            topView.getContainerView().bringToFront();
                        }
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }


    }

    private boolean isBuyMemberPage() {
        // Depends on pageUrl, which onCreate sets before this is first called.
        return !TextUtils.isEmpty(pageUrl) && pageUrl.contains("TFBuyMember.js");
    }

    /**
     * Builds a tappable bar with a 48dp minimum height and 12dp horizontal and 14dp vertical
     * padding; tapping it opens the member agreement in BrowseActivity.
     */
    private View createMemberAgreementView() {
        TextView textView = new TextView(this);
        textView.setText("开通前请阅读并同意《会员服务协议》");
        textView.setTextColor(Color.parseColor("#fe6e6e"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        int horizontalPadding = ScreenUtil.dip2px(this, 12);
        int verticalPadding = ScreenUtil.dip2px(this, 14);
        textView.setMinHeight(ScreenUtil.dip2px(this, 48));
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setBackgroundColor(Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowseActivity.startActivity(TFWXActivity.this, "https://api.reader.example/journal/detail?id=794");
            }
        });
        return textView;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        TTLog.i("Weex初始化", "onRenderSuccess");
        Log.e(TFWXActivity.class.getName(), "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.e(TFWXActivity.class.getName(), "onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // On the first error it sets the flag and reloads with the full URL; on a second error it
        // shows a long toast with errCode, pageUrl and msg.
        if (isServiceUrl) {
            Toast.makeText(this, "抱歉，当前界面加载遇到问题。请截图此信息反馈至【个人中心】-【意见反馈】，或反馈至官方QQ群：123456789。" +
                    " \n code=" + errCode + "  \n  page=" + pageUrl + "   \n msg = " + msg, Toast.LENGTH_LONG).show();
        } else {
            isServiceUrl = true;
            String url = getFullUrl();
            loadPage(url);
        }
    }

    @Override
    protected void onResume() {
        // The "viewdidappear" notification and the forwarding to overlays run only once a main
        // instance exists.
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
            QLXNotificationCenter.getInstance().postNotify("viewdidappear", null);
            if (this.presentWXSDKInstances != null) {
                for (WXSDKInstance presentWXSDKInstance : presentWXSDKInstances) {
                    presentWXSDKInstance.onActivityResume();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unlike onResume, the disappear notification is posted even when no main instance exists.
        QLXNotificationCenter.getInstance().postNotify("pm_viewdiddisppear", null);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
            if (this.presentWXSDKInstances != null) {
                for (WXSDKInstance presentWXSDKInstance : presentWXSDKInstances) {
                    presentWXSDKInstance.onActivityPause();
                }
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
            if (this.presentWXSDKInstances != null) {
                for (WXSDKInstance presentWXSDKInstance : presentWXSDKInstances) {
                    presentWXSDKInstance.onActivityStop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presented overlay is destroyed with the main instance.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            if (this.presentWXSDKInstances != null) {
                for (WXSDKInstance presentWXSDKInstance : presentWXSDKInstances) {
                    presentWXSDKInstance.onActivityDestroy();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the outline page, Back is handed to the Weex page as a notification and consumed, so
        // the default handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = getSimpleUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("TFNovel/outlineView.js")) {
                    QLXNotificationCenter.getInstance().postNotify("TFOutLineViewKeyCodeBack", null);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void addUserLog() {
        if (pageUrl == null) {
            return;
        }
        // Novel detail pages are logged as "goNovelCover" except when the parent page is one of
        // the two names below, which log nothing.
        if (pageUrl.contains("TFNovelDetail.js")) {
            if ("MainHomeActivity".equals(MyActivityManager.getInstance().getParentPageName()) ||
                    "MoreNovel2Activity".equals(MyActivityManager.getInstance().getParentPageName())) {

            } else {
                UserLogManager.addLog("goNovelCover", getId(pageUrl));
            }
        } else if (pageUrl.contains("TFPublishWorks.js") || pageUrl.contains("TFNoticeSystem.js")
                || pageUrl.contains("TFMyCoin.js") || pageUrl.contains("TFMyCoinForGoogle.js")
                || pageUrl.contains("TFBuyMember.js")) {
            String logName = "";
            if (pageUrl.contains("TFPublishWorks.js")) {
                //连载页
                logName = "goPublicVC";
            } else if (pageUrl.contains("TFNoticeSystem.js")) {
                //通知
                logName = "goNotifyPage";
            } else if (pageUrl.contains("TFMyCoin.js")) {
                //充值页
                logName = "goRecharge";
            } else if (pageUrl.contains("TFMyCoinForGoogle.js")) {
                //google充值页
                logName = "goRechargeForGoogle";
            } else if (pageUrl.contains("TFBuyMember.js")) {
                logName = "goVipPayView";
            }
            UserLogManager.addLog(logName, getId(pageUrl));
        }
    }
}
