/*
 * When the animation it listens to ends, this starts a second animation that fades the held view
 * from opaque to transparent.
 */
package com.brabedex.doufu.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class NovelDetailsTipFadeOutListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        //动画的持续时间
        animator.duration = 500
        // The view stays visible for three seconds before the fade begins.
        animator.startDelay = 3000
        animator.start()
    }

}
