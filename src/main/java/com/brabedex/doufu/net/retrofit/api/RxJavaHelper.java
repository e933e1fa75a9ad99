package com.brabedex.doufu.net.retrofit.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ext.AndroidScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 请求在 io 线程执行、结果回到主线程
 */
public class RxJavaHelper {

    private static final OkHttpClient downloadClient = new OkHttpClient();

    public static <T> Observable.Transformer<T, T> observeOnMainThread() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread());
    }

    /** 同上；页面已销毁时不再把结果交给它 */
    public static <T> Observable.Transformer<T, T> observeOnMainThread(final Activity activity) {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .filter(item -> activity == null || !activity.isDestroyed());
    }

    /** 下载文件到 dir/fileName，成功后把文件交给 subscriber（主线程）并通知媒体库 */
    public static void downloadFile(final String url, Subscriber<File> subscriber, final File dir, final String fileName) {
        Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(Constant.changeUrlHost(url)).build();
            try (Response response = downloadClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                if (WeMediaApplication.applicationContext != null) {
                    WeMediaApplication.applicationContext.sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                return file;
            }
        }).compose(RxJavaHelper.<File>observeOnMainThread()).subscribe(subscriber);
    }
}
