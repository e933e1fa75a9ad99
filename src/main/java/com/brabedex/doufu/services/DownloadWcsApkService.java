/*
 * Downloads an app package described by the ExtraBean in the intent's data extra, then installs it
 * and reports "finish" to registered callbacks. A client binds, adds callbacks through
 * DownloadBinder and calls start. The HTTP call runs asynchronously through OkHttp, and its
 * outcome is posted to the main looper before the flag is cleared and the callbacks run. After
 * each attempt that actually starts, the service stops itself, whether the download succeeded or
 * failed.
 */
package com.brabedex.doufu.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabedex.doufu.bean.ExtraBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.ICallbackResult;
import com.brabedex.doufu.util.UpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载推荐应用的安装包(intent 的 "data" 为 ExtraBean)，下载完成后安装并回调 "finish"
 */
public class DownloadWcsApkService extends Service {

    private final DownloadBinder binder = new DownloadBinder();
    private final List<ICallbackResult> callbacks = new ArrayList<ICallbackResult>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExtraBean extraBean;
    /**
     * True while a download is in flight, which stops start from launching a second one. Only
     * finishDownload clears it.
     */
    private boolean downloading;

    public class DownloadBinder extends Binder {

        public void addCallback(ICallbackResult callback) {
            // Null and repeat registrations are ignored, so a client that adds the same callback
            // twice is notified once.
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public void start() {
            startDownload();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtra(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtra(intent);
        return START_NOT_STICKY;
    }

    /**
     * Both bind and start read the extra, so whichever arrives supplies the bean. An intent
     * without an ExtraBean leaves the previously read bean in place.
     */
    private void readExtra(Intent intent) {
        if (intent != null && intent.getSerializableExtra("data") instanceof ExtraBean) {
            extraBean = (ExtraBean) intent.getSerializableExtra("data");
        }
    }

    private void startDownload() {
        // Returns without doing anything if a download is running or there is no bean or URL. In
        // that case no callback fires and the service is not stopped.
        if (downloading || extraBean == null || TextUtils.isEmpty(extraBean.getDl_url())) {
            return;
        }
        downloading = true;
        // The file is named after the package, or app.apk when the package name is empty. A later
        // download of the same package writes over the earlier file.
        String name = TextUtils.isEmpty(extraBean.getPkg_name()) ? "app" : extraBean.getPkg_name();
        File dir = new File(getExternalFilesDir(null), "download");
        dir.mkdirs();
        final File apkFile = new File(dir, name + ".apk");
        // Constant.changeUrlHost rewrites the download URL's host before the request is built.
        Request request = new Request.Builder().url(Constant.changeUrlHost(extraBean.getDl_url())).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishDownload(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File result = null;
                try {
                    // A non-success reply or a missing body leaves result null, which
                    // finishDownload treats as failure. An exception while copying is logged and
                    // is also reported as failure.
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(apkFile);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        result = apkFile;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path before the outcome is reported.
                    response.close();
                }
                finishDownload(result);
            }
        });
    }

    private void finishDownload(final File apkFile) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                if (apkFile != null) {
                    UpdateUtil.installApp(DownloadWcsApkService.this, apkFile);
                } else {
                    Toast.makeText(DownloadWcsApkService.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
                // Loops over a copy, so a callback that registers another during the loop cannot
                // cause a ConcurrentModificationException.
                for (ICallbackResult callback : new ArrayList<ICallbackResult>(callbacks)) {
                    callback.OnBackResult("finish");
                }
                // Stops the service after reporting, whether installation was started or the
                // failure toast was shown.
                stopSelf();
            }
        });
    }
}
