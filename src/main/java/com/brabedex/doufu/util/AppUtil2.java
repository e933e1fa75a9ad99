/*
 * Checks whether a package is installed, parses download metadata into an ExtraBean, and starts
 * downloads through DownloadWcsApkService. downLoadApp checks the network type, then warns, starts
 * at once, or asks for confirmation before calling goDownLoadApp. goDownLoadApp stores the Context
 * in a static field and both starts and binds the service. On connection the binder gets a
 * callback and a start call. The callback later casts the stored Context to Activity and finishes
 * it when the service reports "finish". The static fields are shared by every download.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.ExtraBean;
import com.brabedex.doufu.listener.ICallbackResult;
import com.brabedex.doufu.services.DownloadWcsApkService;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * APP应用工具类
 */
public class AppUtil2 {


    /**
     * Holds the last context passed to goDownLoadApp; the callback reads it, so each new download
     * replaces the Activity that a "finish" will close.
     */
    private static Context context;

    private static DownloadWcsApkService.DownloadBinder binder;

    /**
     * Set true on connect and false on disconnect.
     */
    private static boolean isBinded;

    public static void addAppList(String packageName){
    }
    /**
     * 判断手机上是否安装指定包名的应用程序
     * @param context Context
     * @param packageName 应用程序包名
     * @return 是否安装
     */
    public static  boolean isApplicationAvilible(Context context, String packageName){
        // A null context, or a null or empty package name, gives false at once. Otherwise any
        // exception from getPackageInfo, typically NameNotFoundException, counts as not installed.
        if(context == null || packageName == null || packageName.length() == 0) return false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch ( Exception e) {
            return false;
        }
    }

    public  static  List<String> getAppList(){
        return Collections.emptyList();
    }

    public static void openApp(Context context, String packageName){
    }

    /**
     * 下载应用
     */
    public static void downLoadApp(final Context mcontext, final ExtraBean extraBean){
        // Only -1 and 0 get their own branches; any other network type goes to the confirmation
        // dialog, which casts mcontext to Activity.
        int netWorkType = NetworkInfoUtil.getNetworkType();
        // -1: 无网络, 0: WIFI
        if(netWorkType == -1){
            Toast.makeText(mcontext, "\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e\uff01",Toast.LENGTH_SHORT).show();
        }else if (netWorkType == 0){
            Toast.makeText(mcontext, "\u5df2\u5f00\u59cb\u4e0b\u8f7d\uff01", Toast.LENGTH_SHORT).show();
            //打点
            TMAnalysis.event(context, "download_apk", "packageName",extraBean.getPkg_name().replace(".","_"));
            goDownLoadApp(mcontext, extraBean);
        }else{
            // cancel does nothing, so declining leaves no download started.
            UIUtil.showEnsureDialog((Activity) mcontext, "\u975eWIFI\u60c5\u51b5\u4e0b\u4e0b\u8f7d\u5c06\u6d88\u8017\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\u4e0b\u8f7d\uff1f", new UIUtil.EnsureListener() {
                @Override
                public void sure() {
                    goDownLoadApp(mcontext, extraBean);
                }
                @Override
                public void cancel() {
                }
            });
        }
    }
    public static void goDownLoadApp(Context context, ExtraBean extraBean){
        AppUtil2.context = context;

        // Starting and binding the same service lets it keep running after unbinding, while the
        // binding gives access to the DownloadBinder. The ExtraBean goes in as the "data" extra.
        Intent intent = new Intent(AppUtil2.context, DownloadWcsApkService.class);
        // extras中保存包名，下载的url等属性
        intent.putExtra("data",extraBean);

        AppUtil2.context.startService(intent);
        AppUtil2.context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
    private static ICallbackResult  callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object s) {
            if("finish".equals(s)){
                ((Activity)context).finish();
            }
        }
    };
    /**
     * One connection object serves every bind; each connection adds the callback and calls start
     * on the binder.
     */
    static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppUtil2.binder = (DownloadWcsApkService.DownloadBinder) binder;
            isBinded = true;

            AppUtil2.binder.addCallback(callback);
            AppUtil2.binder.start();
        }
    };

    /**
     * 获取下载WCS应用程序的应用信息:封装的类
     */
    public static ExtraBean getExtreFromJsonObj(JSONObject object){
        ExtraBean extraBean = new ExtraBean();
        if(object!=null){
            try {
                if(object.has("dl_url")){
                    extraBean.setDl_url(object.getString("dl_url"));
                }
                if(object.has("pkg_name")){
                    extraBean.setPkg_name(object.getString("pkg_name"));
                }
                if(object.has("sha1")){
                    extraBean.setSha1(object.getString("sha1"));
                }
                if(object.has("size")){
                    extraBean.setSize(object.getString("size"));
                }
            } catch (Exception e) {

            }
        }
        return extraBean;
    }
    public static ExtraBean getExtreFromJsonObj(String extraString_temp){
        ExtraBean extraBean = new ExtraBean();
        String[] extraStrings = null;
        if (extraString_temp != null) {
            // Strips braces and both quote kinds, then splits on commas, so values cannot carry
            // commas, braces or quotes through this path. For example, {"dl_url":"x","size":"3"}
            // becomes the tokens dl_url:x and size:3, in any order.
            extraStrings = extraString_temp.replace("{", "").replace("}","").replace("'", "").replace("\"","").split(",");
            try {
                for(int i=0;i<extraStrings.length;i++){
                    // Uses contains, not startsWith: each token takes the first key it contains
                    // anywhere, tested in the order dl_url, sha1, size, pkg_name.
                    if(extraStrings[i].contains("dl_url:")){
                        extraBean.setDl_url(extraStrings[i].replace("dl_url:","").trim());
                    }else if(extraStrings[i].contains("sha1:")){
                        extraBean.setSha1(extraStrings[i].replace("sha1:","").trim());
                    }else if(extraStrings[i].contains("size:")){
                        extraBean.setSize(extraStrings[i].replace("size:","").trim());
                    }else if(extraStrings[i].contains("pkg_name:")){
                        extraBean.setPkg_name(extraStrings[i].replace("pkg_name:","").trim());
                    }
                }

            } catch (Exception e) {

            }
        }
        return extraBean;
    }

    /**
     * Delegates to Gson, which maps JSON field names onto ExtraBean; unlike the hand parsers it
     * throws on malformed JSON and returns null for null input.
     */
    public static ExtraBean stringConvertToObject(String extraString){
        Gson gson = new Gson();
        ExtraBean extraBean = gson.fromJson(extraString, ExtraBean.class);
        return extraBean;
    }

    /**
     * Positional parser: after removing braces, quotes and all four key labels, it expects the
     * values in the order dl_url, sha1, size, pkg_name. For example,
     * {dl_url:u,sha1:h,size:9,pkg_name:p} gives u, h, 9 and p. With fewer than four parts the
     * index exception is swallowed and the remaining fields stay unset.
     */
    public static ExtraBean getExtreFromJsonObj_old(String extraString_temp){
        ExtraBean extraBean = new ExtraBean();
        String[] extraStrings = null;
        if (extraString_temp != null) {
            TTLog.i("TAG", "extraString_temp:" + extraString_temp);
            String extraString = extraString_temp.replace("{", "").replace("}","").replace("'", "").replace("\"","");
            extraString = extraString.replace("dl_url:","").replace("sha1:","").replace("size:","").replace("pkg_name:","");
            extraStrings = extraString.split(",");
            TTLog.i("TAG", "extraString111:" + extraString);
            try {
                extraBean.setDl_url(extraStrings[0].trim());
                extraBean.setSha1(extraStrings[1].trim());
                extraBean.setSize(extraStrings[2].trim());
                extraBean.setPkg_name(extraStrings[3].trim());
            } catch (Exception e) {

            }
        }
        return extraBean;
    }
}
