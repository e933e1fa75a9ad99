/*
 * IntentService that receives an OffLineInfoBean and hands its download to a shared thread pool,
 * so onHandleIntent returns at once while the transfer continues on pool threads. Errors from
 * those threads reach the user as toasts through this service's handler.
 */
package com.brabedex.doufu.services.offline;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brabedex.doufu.util.UIUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线处理下载
 */
public class OffLineService extends IntentService {

    private OffLineDownLoader downLoader;

    public static ExecutorService downExecutor;

    /**
     * Pool size: with 4 processors, 2 + 4 × 3 = 14 threads.
     */
    private int count = 2 + Runtime.getRuntime().availableProcessors() * 3;


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UIUtil.toastMessage(OffLineService.this, "" + msg.obj);

            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static pool is reused across service instances and is recreated only if it is absent
        // or shut down.
        if (downExecutor == null || downExecutor.isShutdown()) {
            downExecutor = Executors.newFixedThreadPool(count);
        }
    }

    public OffLineService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            OffLineInfoBean offLineInfoBean = (OffLineInfoBean) intent.getSerializableExtra("offline");
            downLoader = new OffLineDownLoader(this, offLineInfoBean);
            downLoader.download(handler);
        }
    }

}
