/*
 * Shows a WaitDialog while an Rx request runs, then hides it on the first item or on an error,
 * after which the subscriber unsubscribes itself. Built without a context, it only logs errors and
 * unsubscribes.
 */
package com.brabedex.doufu.net.retrofit.api;

import android.content.Context;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.WaitDialog;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "BaseSubscriber";
    private WeakReference<Context> mActivity;
    protected WaitDialog waitDialog;


    public BaseSubscriber() {
    }

    protected BaseSubscriber(Context context) {
        mActivity = new WeakReference<Context>(context);
        Context weakContext = mActivity.get();
        // With the no-argument constructor, waitDialog stays null, so every null check below skips
        // it.
        waitDialog = new WaitDialog(weakContext, R.style.updateDialog);
    }

    @Override
    public void onCompleted() {
        // 请求结束的回调
    }

    @Override
    public void onStart() {
        super.onStart();
        // 请求开始前回调
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // 请求出错回调
        if (waitDialog != null) {
            waitDialog.dismiss();
        }

        e.printStackTrace();
        unsubscribe();
    }

    @Override
    public void onNext(T data) {
        // 请求成功回调
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        // Because of this unsubscribe, later items and onCompleted never reach this subscriber.
        unsubscribe();
    }
}
