/*
 * Saves a downloaded response body to a fixed directory and file name, and reports download
 * progress on the Android main thread while it does. The constructor subscribes to progress events
 * on the default RxBus, and onResponse writes the body to disk through saveFile. Once the body is
 * saved, or the request fails, onResponse drops that subscription and then calls onSuccess or
 * onFailure. Subclasses implement onSuccess and onLoading. When a request fails with no response
 * at all, a subclass's onFailure has to call unsubscribe itself.
 */
package com.brabedex.doufu.net.retrofit.file;

import com.brabedex.doufu.ext.AndroidScheduler;
import com.brabedex.doufu.net.retrofit.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;

/**
 * 文件下载回调：把响应体存为 destFileDir/destFileName，
 * 期间按 FileResponseBody 发出的进度调用 onLoading（主线程）
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    /**
     * Directory that saveFile creates when it is missing; the file goes inside it.
     */
    private final String destFileDir;
    private final String destFileName;
    /**
     * Progress subscription, opened in the constructor and closed by unsubscribe. No filter is
     * applied, so every LoadingEvent posted to the default bus reaches this callback.
     */
    private Subscription subscription;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // onBackpressureLatest keeps only the newest event when the main thread falls behind, so
        // onLoading sees the latest progress rather than a backlog. Errors on the stream are
        // printed and do not reach onFailure.
        subscription = RxBus.getDefault().toObservable(FileResponseBody.LoadingEvent.class)
                .onBackpressureLatest()
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(event -> {
                    // Events with a total of zero or less are dropped, so onLoading is only ever
                    // called with a positive total.
                    if (event.total > 0) {
                        onLoading(event.progress, event.total);
                    }
                }, Throwable::printStackTrace);
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long current, long total);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A response that is not 2xx, or that has no body, is turned into a failure. For example,
        // a 404 reaches onFailure as an IOException reading "download failed: HTTP 404".
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            unsubscribe();
            onFailure(call, new IOException("download failed: HTTP " + response.code()));
            return;
        }
        try {
            // saveFile runs on the thread that delivers this callback and returns only after the
            // whole body is on disk.
            File file = saveFile(body);
            // The subscription is dropped before onSuccess, so no progress update arrives after
            // the result.
            unsubscribe();
            onSuccess(file);
        } catch (IOException e) {
            unsubscribe();
            onFailure(call, e);
        }
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        // mkdirs also creates any missing parent directories; when the directory already exists,
        // nothing is done.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream replaces any file already at this name.
        File file = new File(dir, destFileName);
        // try-with-resources closes both streams, even when a read or write throws; the
        // IOException then propagates to onResponse.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies up to 8192 bytes at a time until read returns -1 at the end of the body.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /** 结束进度订阅；库直接回调 onFailure（未收到响应）时由子类的 onFailure 调用 */
    protected void unsubscribe() {
        // The check makes repeated calls harmless. onResponse calls this on every path, and a
        // subclass's onFailure may call it again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
