/*
 * Uses the main Looper's Handler.post as an Executor and builds one shared RxJava 1 Scheduler from
 * it, so work observed on mainThread() is queued on the Android main thread.
 */
package com.brabedex.doufu.ext;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 的主线程调度器（把任务投递到主线程 Looper）
 */
public class AndroidScheduler {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Scheduler mainThread = Schedulers.from(mainHandler::post);

    public static Scheduler mainThread() {
        return mainThread;
    }
}
