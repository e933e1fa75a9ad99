/*
 * Linear interpolation helpers for int and float values, plus one shared fast-out-slow-in
 * interpolator instance.
 */
package com.brabedex.doufu.ui.view.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class AnimationUtils {

    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * The scaled difference is rounded, so lerp(0, 10, 0.25f) gives 0 + round(2.5) = 3; fractions
     * outside 0..1 extrapolate past the ends.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }
}
