/*
 * Modal wait dialog whose loading image turns a full circle every second at constant speed.
 * onCreate builds and starts the animator on the first show, and show restarts it on later shows.
 * When the dialog leaves the window, the repeat count is capped so the spinning stops instead of
 * looping.
 */
package com.welrara.base.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.welrara.base.R;

public class WaitDialog extends Dialog {

    private ImageView ivLoading;
    private ObjectAnimator animator;

    public WaitDialog(Context context) {
        super(context, R.style.updateDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        ivLoading = (ImageView)findViewById(R.id.ivLoading);
        animator = ObjectAnimator.ofFloat(ivLoading,"rotation",0f,360f);
        animator.setInterpolator(new LinearInterpolator());//不停顿
        animator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数
        animator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        // Duration in milliseconds: one 0 to 360 degree turn per second.
        animator.setDuration(1000);
        animator.start();

    }

    @Override
    public void show() {
        super.show();
        // After super.show() onCreate has run, so the animator exists; restoring INFINITE undoes
        // the cap applied when the dialog was detached.
        if (animator != null){
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null){
            // Replaces the infinite repeat so the running animation ends after its remaining
            // repeats.
            animator.setRepeatCount(1);
        }
    }
}
