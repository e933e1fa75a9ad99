/*
 * Keeps a downloadable web bundle up to date in the cache directory returned by
 * TFWXUtil.wxBaseCacheDir. checkPartWeexSource asks the server, at most once per check interval,
 * whether a newer bundle than the stored version exists. If one does, the zip is downloaded and
 * extracted over the cache directory, and its version is saved. upZipLocalWeex separately extracts
 * the weex.zip asset into the same directory, once per key, so whichever extraction runs later
 * overwrites files with the same names.
 */
package com.brabedex.doufu.weex;

import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.FileUtil2;
import com.brabedex.doufu.util.PackageUtils;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.util.zip.ZipUtils;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class TFHotUpdateUtil {

    private static long lastChackPartWeexTime = 0L;
    /**
     * In milliseconds: 10 minutes by default, replaced by any positive check_duration from the
     * server.
     */
    private static long PART_WEEX_CHECK_DURATION = 1000L * 60 * 10;  //微前端检查的间隔，可配置
    private static boolean isDownloading;
    /**
     * Built when the class is initialized, so WeMediaApplication.applicationContext must already
     * be set. The value from PackageUtils.getVersionCode is appended, so a new version code gives
     * a new key and the asset is extracted again.
     */
    private static String SP_KEY_LOCAL_WEEX_ZIP = "UnZipLocalWeex_10_10_0_2" + PackageUtils.getVersionCode(WeMediaApplication.applicationContext);

    public static void checkPartWeexSource() {
        long curTime = System.currentTimeMillis();
        if (isDownloading) {
            return;
        }
        if (curTime - lastChackPartWeexTime < PART_WEEX_CHECK_DURATION) {
            return;
        }

        // The time is recorded before the request, so a failed or unused response still waits a
        // full interval before the next check.
        lastChackPartWeexTime = curTime;
        Map<String, String> param = new HashMap<>();
        param.put("version", getPartVersion());
        TFHttpUtil.requestGet("version/douhua_part_weex", param, new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject jsonObject, TFHttpError err) {
                try {
                    // Only a response with no error and status 0 is used. A missing field or parse
                    // failure lands in the empty catch and is dropped.
                    if (err == null && jsonObject.getInteger("status") == 0) {
                        boolean latest = jsonObject.getJSONObject("data").getBoolean("latest");
                        boolean need_refresh_personal_center = false;
                        boolean need_refresh_personal_message = false;
                        boolean need_refresh_find = false;
                        boolean containsKey = jsonObject.getJSONObject("data").containsKey("special_page");
                        if (containsKey) {
                            JSONObject special_page = jsonObject.getJSONObject("data").getJSONObject("special_page");
                            if (special_page != null) {
                                if (special_page.containsKey("need_refresh_PC")) {
                                    need_refresh_personal_center = special_page.getBoolean("need_refresh_PC");
                                }
                                if (special_page.containsKey("need_refresh_message")) {
                                    need_refresh_personal_message = special_page.getBoolean("need_refresh_message");
                                }
                                if (special_page.containsKey("need_refresh_find")) {
                                    need_refresh_find = special_page.getBoolean("need_refresh_find");
                                }
                            }
                        }


                        // Only when latest is true is downloadUrl fetched, together with the
                        // version the server reports.
                        if (latest) {
                            String version = jsonObject.getJSONObject("data").getString("version");
                            String downloadUrl = jsonObject.getJSONObject("data").getString("downloadUrl");
                            downloadPartFile(downloadUrl, version, need_refresh_personal_center, need_refresh_personal_message, need_refresh_find);
                        }

                        if (jsonObject.getJSONObject("data").containsKey("check_duration")) {
                            long check_duration = jsonObject.getJSONObject("data").getLong("check_duration");
                            if (check_duration > 0) {
                                PART_WEEX_CHECK_DURATION = check_duration;
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    private static String getPartVersion() {
        // Defaults to "0" before any bundle has been stored; that value is sent as the version on
        // the first check.
        String version = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("TFPartWeexVersion_10.19.5", WeMediaApplication.applicationContext, "0");
        return version;
    }

    private static void setPartVersion(String version) {
        DiaoBaoSharedPreferences.setSharedPreferencesValueToString("TFPartWeexVersion_10.19.5", version, WeMediaApplication.applicationContext);
    }

    private static void downloadPartFile(String downloadUrl, String version, boolean need_refresh_personal_center, boolean need_refresh_personal_message, boolean need_refresh_find) {
        final String downDir = TFWXUtil.wxBaseCacheDir();
        final String zipFilePath = TFWXUtil.wxBaseCacheDir() + "/weex.zip";
        // The previous zip is removed first so the download writes a fresh weex.zip.
        FileUtil2.deleteAllWithPath(zipFilePath);
        TFHttpUtil.downLoadFile(downloadUrl, zipFilePath, new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject jsonObject, TFHttpError err) {
                try {
                    // The path to extract comes from the download response's destFilePath field.
                    // The version is stored only after extraction finishes without an exception,
                    // so a failed update is requested again on a later check.
                    String destFilePath = jsonObject.getString("destFilePath");
                    ZipUtils.UnZipFolder(destFilePath, downDir);
                    setPartVersion(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void upZipLocalWeex() {
        // The flag defaults to true, so extraction runs the first time for each key. It is set to
        // false only after a successful extraction.
        boolean canUnzip = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_KEY_LOCAL_WEEX_ZIP, WeMediaApplication.applicationContext, true);
        if (canUnzip) {
            rx.Observable.create((rx.Observable.OnSubscribe<String>) subscriber -> {
                try {
                    String cacheDir = TFWXUtil.wxBaseCacheDir();
                    ZipUtils.UnZipFolderFromAsset(WeMediaApplication.applicationContext, "weex.zip", cacheDir);
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SP_KEY_LOCAL_WEEX_ZIP, false, WeMediaApplication.applicationContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Sent in finally, so the subscriber gets exactly one value whether extraction
                    // worked or not.
                    subscriber.onNext("");
                }
            }).compose(RxJavaHelper.observeOnMainThread()).
                    subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                        }
                    });
        }
    }
}
