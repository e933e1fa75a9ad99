/*
 * Shows a loading dialog, with the caller's theme, whose icon spins without end while it is open.
 * onCreate builds the content: the wait layout alone, or that layout with a white message line
 * below it. onCreate also starts the rotation. show restarts the rotation after it was stopped,
 * and detaching from the window cancels it. Touches outside the dialog do not dismiss it.
 */
package com.brabedex.doufu.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;

/**
 * 请求进行中的等待框：转动的加载图标（与 com.welrara.base.ui.dialog.WaitDialog 同一布局）及可选的提示文字，
 * 主题由调用方给出
 */
public class WaitDialog extends Dialog {

    private final String message;
    private ObjectAnimator animator;

    public WaitDialog(Context context, int themeResId) {
        // An empty message selects the plain layout without a text line.
        this(context, themeResId, "");
    }

    public WaitDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (message == null || message.isEmpty()) {
            setContentView(R.layout.dialog_wait);
        } else {
            // 有提示文字时显示在加载图标下方
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutInflater.from(getContext()).inflate(R.layout.dialog_wait, content, true);
            TextView messageView = new TextView(getContext());
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER);
            content.addView(messageView);
            setContentView(content);
        }
        setCanceledOnTouchOutside(false);
        // Both branches contain the wait layout, so ivLoading is found either way.
        ImageView ivLoading = (ImageView) findViewById(R.id.ivLoading);
        animator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f);
        animator.setInterpolator(new LinearInterpolator());
        // One full turn per second at constant speed, repeated without end.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void show() {
        super.show();
        // The first show already runs onCreate, which starts the animation; this restarts it on
        // later shows after onDetachedFromWindow cancelled it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
