/*
 * Expands or collapses a view by animating its layout height over 300 ms, while an optional arrow
 * view rotates to match. Visibility doubles as the open/closed state, so toggle reads it to choose
 * the direction.
 */
package com.brabedex.doufu.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展开 / 收起一块内容（高度动画），箭头随之旋转 180 度
 */
public class HiddenAnimUtils {

    private static final long DURATION = 300;

    private final View hideView;
    private final View arrowView;
    private final int height;

    private HiddenAnimUtils(View hideView, View arrowView, int height) {
        this.hideView = hideView;
        this.arrowView = arrowView;
        this.height = height;
    }

    public static HiddenAnimUtils newInstance(Context context, View hideView, View arrowView, int height) {
        return new HiddenAnimUtils(hideView, arrowView, height);
    }

    public void toggle() {
        if (hideView.getVisibility() == View.GONE) {
            // Expands from 0 to the fixed height given at construction, not to the content's
            // measured height; collapsing starts from the current height.
            animate(0, height, true);
        } else {
            animate(hideView.getHeight(), 0, false);
        }
    }

    private void animate(int from, int to, final boolean open) {
        if (arrowView != null) {
            // Rotation is absolute: 0 when open, 180 when closed.
            arrowView.animate().rotation(open ? 0 : 180).setDuration(DURATION).start();
        }
        if (open) {
            // The view is made visible before it grows so each height step shows; hiding waits
            // until the collapse ends.
            hideView.setVisibility(View.VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = hideView.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            // Writing the height back through setLayoutParams requests a new layout on every
            // frame.
            hideView.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
