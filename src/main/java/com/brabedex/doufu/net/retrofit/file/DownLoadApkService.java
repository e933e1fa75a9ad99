/*
 * Runs as a started Android service that downloads an APK from the URL passed in its start intent
 * and installs it once the download finishes. onStartCommand reads the URL and calls loadFile,
 * which posts a progress notification and then queues an asynchronous Retrofit GET. The OkHttp
 * client wraps each response body in FileResponseBody, and a FileCallback writes the file and
 * reports progress. Progress updates the notification, success cancels it and starts installation,
 * and failure cancels it. The notification fields are set by initNotification and used by the
 * later callbacks, so that method must run first.
 */
package com.brabedex.doufu.net.retrofit.file;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.util.UpdateUtil;
import com.brabedex.doufu.util.ui.NotificationUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class DownLoadApkService extends Service {
    /**
     * Resolved once, when the class loads, against the external storage root.
     */
    private static String destFileDir = Environment.getExternalStorageDirectory() + "/doufu";
    private static String destFileName = "doufu.apk";

    private static final String channelId = "update";
    private static final String channelName = "Update";


    public static final String INTENT_KEY_APK_DOWNLOAD_URL = "apk_download_url";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Context mContext;
    private int preProgress;
    private Retrofit.Builder retrofit;


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The toast appears on every start, even when the intent carries no URL and nothing is
        // downloaded.
        Toast.makeText(WeMediaApplication.applicationContext, "正在后台下载安装包，请耐心等待...", Toast.LENGTH_LONG).show();
        mContext = this;
        if (intent != null) {
            String apkDownloadUrl = intent.getStringExtra(INTENT_KEY_APK_DOWNLOAD_URL);
            if (!TextUtils.isEmpty(apkDownloadUrl)) {
                // Only exceptions thrown while queuing the request are caught here, and they are
                // only printed.
                try {
                    loadFile(apkDownloadUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void loadFile(String fileUrl) {
        initNotification();
        // The builder is kept on the instance, so later starts reuse it and set the base URL and
        // client on it again.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder();
        }
        IFileLoad iFileLoad = retrofit
                .baseUrl("http://api.novelapp.example/")
                .client(initOkHttpClient())
                .build()
                .create(IFileLoad.class);

        Call<ResponseBody> call = iFileLoad.loadFile(fileUrl);
        call.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                cancelNotification();
                UpdateUtil.installApp(mContext, file);
            }

            @Override
            public void onLoading(long current, long total) {
                // Scales bytes to a whole percent by integer division, for example 2,500,000 of
                // 10,000,000 bytes gives 25.
                updateNotification(current * 100 / total);
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                unsubscribe();
                cancelNotification();

            }
        });

    }

    private OkHttpClient initOkHttpClient() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The timeout is given in seconds, so the client waits a very long time for a connection.
        httpClient.connectTimeout(100000, TimeUnit.SECONDS);
        // As a network interceptor, it replaces the body of each response from the server with a
        // FileResponseBody built from that response.
        httpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        OkHttpClient client = httpClient.build();
        return client;

    }

    public interface IFileLoad {
        @GET
        Call<ResponseBody> loadFile(@Url String fileUrl);
    }


    private Notification.Builder builder;
    private int NOTIFI_ID = 1000;
    private NotificationManagerCompat notificationManagerCompat;

    public void initNotification() {
        NotificationUtils.INSTANCE.createNotificationChannel(mContext,channelId,channelName, NotificationManagerCompat.IMPORTANCE_LOW);
        builder = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.new_icon)
                .setSubText("0%")
                .setContentTitle("豆花升级")
                .setProgress(100, 0, false);
        // setChannelId is only called on API 26 and above, where notification channels exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        notificationManagerCompat = NotificationManagerCompat.from(mContext);
        notificationManagerCompat.notify(NOTIFI_ID, builder.build());
    }


    public void updateNotification(long progress) {

        int currentProgress = (int) progress;
        // Re-posts only when the whole percent rises, so repeated callbacks within the same
        // percent skip notify, for example 25 after 25.
        if (preProgress < currentProgress) {
            builder.setSubText(progress + "%")
                    .setProgress(100, currentProgress, false);
            notificationManagerCompat.notify(NOTIFI_ID, builder.build());
        }
        preProgress = currentProgress;

    }

    public void cancelNotification() {
        // Relies on initNotification having set notificationManagerCompat.
        notificationManagerCompat.cancel(NOTIFI_ID);
    }
}
