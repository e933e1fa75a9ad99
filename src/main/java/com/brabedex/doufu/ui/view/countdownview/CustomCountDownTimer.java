/*
 * Wraps Android's CountDownTimer so subclasses supply onTick and onFinish, while start and stop
 * drive the inner timer.
 */
package com.brabedex.doufu.ui.view.countdownview;

import android.os.CountDownTimer;

/**
 * Count-down that calls onTick every interval until the time is over, then onFinish; stop() ends it early.
 */
public abstract class CustomCountDownTimer {

    private final CountDownTimer timer;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        // The inner timer forwards both callbacks to the outer abstract methods; once stop has
        // cancelled it, neither callback is made again.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CustomCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CustomCountDownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.cancel();
    }
}
