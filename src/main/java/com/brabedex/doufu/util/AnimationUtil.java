/*
 * Builds view animations and starts them on a supplied View. They are a one-shot fade-and-drift
 * that hides the view, a delayed fade-out that hides the view, and a pulse that alternates
 * shrink/fade with grow/restore. Sequencing comes entirely from AnimationListener.onAnimationEnd
 * callbacks, which either set the view GONE or start the next animation, not from timers. Nothing
 * in these methods ends the pulse loop once it starts.
 */
package com.brabedex.doufu.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    /**
     * Runs four animations at once for 1000 ms; AnimationSet(false) means each keeps its own
     * interpolator. Alpha goes 0.8→0 and scale 0.8→1, pivoted at the left edge and vertical
     * middle. The view also drifts right from 0.1 to 2.5 view widths and rises from 0.1 to -1.5
     * view heights. When the set ends the view is set GONE.
     */
    public static void flowerAnimation(final View flowerView) {
        AnimationSet set;
        ScaleAnimation sa = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0.5f);
        AlphaAnimation aa = new AlphaAnimation(0.8f, 0f);

        TranslateAnimation move = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 2.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        move.setFillAfter(true);

        TranslateAnimation move2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, -1.5f);

        set = new AnimationSet(false);
        set.addAnimation(aa);
        set.addAnimation(sa);
        set.addAnimation(move);
        set.addAnimation(move2);

        set.setDuration(1000);
        // Holds the last frame until the end callback hides the view, so the view does not snap
        // back to its start state first.
        set.setFillAfter(true);
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                flowerView.setVisibility(View.GONE);

            }
        });

        flowerView.startAnimation(set);
    }

    /**
     * Waits startoffset milliseconds, then fades the view from opaque to transparent over 1000 ms
     * and sets it GONE. No fill-after is set, so the GONE in the end callback is what keeps the
     * view hidden, not the final alpha.
     */
    public static void starAlphaAnimation(final View view, int startoffset) {
        AnimationSet set;
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);

        set = new AnimationSet(false);

        set.addAnimation(aa);
        set.setStartOffset(startoffset);
        set.setDuration(1000);

        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setVisibility(View.GONE);

            }
        });

        view.startAnimation(set);
    }


    /**
     * First a 50 ms pop-in (scale 0→1) after startoffset ms, then a 50 ms shrink to scalePro and a
     * 50 ms grow back to 1. After that an endless loop starts: loopSmall (1000 ms, scale and alpha
     * 1→scalePro) and loopBig (the reverse) each start the other from their end callbacks.
     * scalePro is also the alpha target, so 0.8 shrinks the view to 80% size and 80% opacity.
     */
    public static void starShockLoopAnimationLong(final View view, final float scalePro, int startoffset) {
        AnimationSet loopSmall;
        // true shares one interpolator between the scale and the alpha, so both change in step.
        loopSmall = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1, scalePro, 1, scalePro, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation aa = new AlphaAnimation(1, scalePro);

        loopSmall.addAnimation(sa);
        loopSmall.addAnimation(aa);

        loopSmall.setDuration(1000);
        loopSmall.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet loopBig;
                loopBig = new AnimationSet(true);
                // A new loopBig and its listener are built on every cycle, while the same
                // loopSmall instance is reused each time.
                ScaleAnimation sa = new ScaleAnimation(scalePro, 1, scalePro, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                AlphaAnimation aa = new AlphaAnimation(scalePro, 1);

                loopBig.addAnimation(sa);
                loopBig.addAnimation(aa);
                loopBig.setDuration(1000);

                // The listener is attached just after startAnimation; the callbacks come during
                // later drawing frames, so they are still received.
                view.startAnimation(loopBig);

                loopBig.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        view.startAnimation(loopSmall);
                    }
                });
            }
        });

        // Scales from 0 to 1 on both axes about the centre, so the view seems to grow from
        // nothing.
        ScaleAnimation sa1 = new ScaleAnimation(0f, 1f, 0f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa1.setStartOffset(startoffset);
        sa1.setDuration(50);

        view.startAnimation(sa1);

        sa1.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation sa2 = new ScaleAnimation(1f, scalePro, 1f, scalePro, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                sa2.setDuration(50);

                view.startAnimation(sa2);
                sa2.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This sa2 shadows the outer one and grows from scalePro back to 1 before
                        // handing over to loopSmall.
                        ScaleAnimation sa2 = new ScaleAnimation(scalePro, 1f, scalePro, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        sa2.setDuration(50);
                        view.startAnimation(sa2);
                        sa2.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Enters the 1000 ms loop; from here loopSmall and loopBig
                                // alternate for as long as the cycle runs.
                                view.startAnimation(loopSmall);

                            }
                        });
                    }
                });
            }
        });
    }

}
