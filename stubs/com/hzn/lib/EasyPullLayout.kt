// Stand-in for com.hzn.lib.EasyPullLayout (jitpack-only, not served here), for the left-edge pull the app uses:
// the last child is the content, a child before it is the edge view shown at the content's left.
// Dragging the content to the right (when it cannot scroll further left) reveals the edge view and reports
// onPull(TYPE_EDGE_LEFT, fraction of the edge width, isFling); releasing past the full edge width reports
// onTrigger(TYPE_EDGE_LEFT) and holds the edge open until stop(), otherwise it springs back.
package com.hzn.lib

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class EasyPullLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_EDGE_LEFT = 0
    }

    private var onPullListener: ((type: Int, fraction: Float, isFling: Boolean) -> Unit)? = null
    private var onTriggerListener: ((type: Int) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var triggered = false
    private var offset = 0f
    private var animator: ValueAnimator? = null

    fun setOnPullListener(listener: (type: Int, fraction: Float, isFling: Boolean) -> Unit) {
        onPullListener = listener
    }

    fun setOnTriggerListener(listener: (type: Int) -> Unit) {
        onTriggerListener = listener
    }

    /** Ends a triggered pull: the edge view slides back out of sight. */
    fun stop() {
        triggered = false
        animateTo(0f)
    }

    private val content: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val edge: View? get() = if (childCount > 1) getChildAt(0) else null
    private val edgeWidth: Int get() = edge?.measuredWidth ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content?.layout(paddingLeft, paddingTop, r - l - paddingRight, b - t - paddingBottom)
        edge?.let { it.layout(-it.measuredWidth, paddingTop, 0, paddingTop + it.measuredHeight) }
        applyOffset()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> startDragIfPulled(event)
        }
        return dragging
    }

    private fun startDragIfPulled(event: MotionEvent) {
        val dx = event.x - downX
        val dy = event.y - downY
        if (!triggered && edgeWidth > 0 && dx > touchSlop && dx > Math.abs(dy)
                && content?.canScrollHorizontally(-1) == false) {
            animator?.cancel()
            dragging = true
            downX = event.x - offset * 2
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    return edgeWidth > 0 && !triggered
                }
                MotionEvent.ACTION_MOVE -> startDragIfPulled(event)
            }
            if (!dragging) {
                return true
            }
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                offset = ((event.x - downX) / 2).coerceIn(0f, edgeWidth.toFloat())
                applyOffset()
                onPullListener?.invoke(TYPE_EDGE_LEFT, offset / edgeWidth, false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (offset >= edgeWidth) {
                    triggered = true
                    onTriggerListener?.invoke(TYPE_EDGE_LEFT)
                } else {
                    animateTo(0f)
                }
            }
        }
        return true
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        if (offset == target) {
            return
        }
        animator = ValueAnimator.ofFloat(offset, target).apply {
            duration = 250
            addUpdateListener {
                offset = it.animatedValue as Float
                applyOffset()
                if (edgeWidth > 0) {
                    onPullListener?.invoke(TYPE_EDGE_LEFT, offset / edgeWidth, true)
                }
            }
            start()
        }
    }

    private fun applyOffset() {
        content?.translationX = offset
        edge?.translationX = offset
    }
}
