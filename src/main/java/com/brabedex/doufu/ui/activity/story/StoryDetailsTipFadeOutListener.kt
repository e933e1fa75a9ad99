/*
 * When the animation it listens to ends, fades the given view from fully opaque to transparent
 * over 500 ms, after a 3 s wait.
 */
package com.brabedex.doufu.ui.activity.story

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class StoryDetailsTipFadeOutListener internal constructor(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = 500
        animator.startDelay = 3000
        animator.start()
    }
}
