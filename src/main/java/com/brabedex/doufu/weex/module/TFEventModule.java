/*
 * Lets a Weex page navigate to another Weex URL, either presented over the current screen or
 * pushed as a new TFWXActivity. A login gate runs first, and weParams JSON is passed along in the
 * dictionary of values handed to the target. All failures are caught and only printed.
 */
package com.brabedex.doufu.weex.module;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.TFWXActivity;
import com.brabedex.doufu.weex.QLXApplicationUtil;

import java.util.HashMap;

/**
 * 处理自定义事件  界面跳转等
 * */
public class TFEventModule extends WXModule {

    /**
     * 界面跳转：url 含 "present" 时以弹出方式打开，否则压入新的 TFWXActivity
     * */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String url, String weParams){

       try {
           // Only false when url is null, since the parameter is already a String.
           if (url instanceof String) {

               // indexOf(...) > 0 ignores a marker at index 0, so "needLogin" must appear after
               // the first character.
               if(url.indexOf("needLogin")>0){
                   if(!AccountService.getInstance().isLogin()){
                       AccountService.getInstance().jumpToLogin();
                       // Returns without navigating, so the page is not opened after login by this
                       // call.
                       return;
                   }
               }
               HashMap dictionary = new HashMap();//本次跳转过程 要传递的数据

               dictionary.put("url", url);

               // Parsing happens before the branch, so malformed weParams throws here and ends up
               // in the catch below.
               JSONObject weResult = JSON.parseObject(weParams);

               // For "page.js?present=1", indexOf gives 8, which is greater than 0, so this branch
               // runs.
               if (url.indexOf("present")>0) {

                   // Presented views get the weParams keys merged at the top level, beside "url",
                   // and can overwrite it.
                   if(weParams != null)
                       dictionary.putAll(weResult);

                   // If the context is neither activity type, nothing is opened.
                   if (this.mWXSDKInstance.getContext() instanceof TFWXActivity)
                    ((TFWXActivity)this.mWXSDKInstance.getContext()).presentWeexView(url, dictionary);
                   else if (this.mWXSDKInstance.getContext() instanceof DiaobaoBaseActivity)
                    ((DiaobaoBaseActivity)this.mWXSDKInstance.getContext()).presentWeexView(url, dictionary);

               }else{
                   // Pushed activities get the parsed params nested under "data" instead.
                   if(weParams != null)
                       dictionary.put("data", weResult);

                   // The cast assumes the Weex context is an Activity; otherwise the exception is
                   // caught below.
                   QLXApplicationUtil.pushActivity((Activity)(this.mWXSDKInstance.getContext()), TFWXActivity.class, dictionary);
               }
           }
       }catch (Exception e){
            e.printStackTrace();
       }

    }
}
