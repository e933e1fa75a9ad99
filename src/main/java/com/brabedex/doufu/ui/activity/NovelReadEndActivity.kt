/*
 * Shows the end-of-novel screen by hosting a NovelReadEndFragment for the novel id from the
 * intent, and closes itself on a rightward fling. dispatchTouchEvent feeds every touch to the
 * GestureDetector before normal dispatch, so the swipe also works over the fragment's views. Only
 * onFling acts; the other gesture callbacks return false.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.fragment.NovelReadEndFragment

class NovelReadEndActivity : DiaobaoBaseActivity(), GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Minimum travel in pixels, compared with the horizontal x difference between the fling's
     * first and last events.
     */
    private val verticalMinDistance = 180
    /**
     * Stays 0, so any nonzero horizontal speed passes the velocity check.
     */
    private var minVelocity: Int = 0
    private lateinit var mGestureDetector: GestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novel_read_end)

        // A missing extra gives id 0.
        val id = intent.getIntExtra("id", 0)

        val nextFragment = NovelReadEndFragment.newInstance(id)
        val bookReadBaseFragTransaction = supportFragmentManager.beginTransaction()
        bookReadBaseFragTransaction.add(R.id.layRoot, nextFragment, "NovelReadEnd")
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // though the add may then be lost on restore.
        bookReadBaseFragTransaction.commitAllowingStateLoss()
        mGestureDetector = GestureDetector(this, this)
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return mGestureDetector.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float,
                         velocityY: Float): Boolean {
        // Example: down at x=100 and up at x=350 is a 250 px move to the right, more than 180, so
        // the page finishes with a slide to the right. A leftward fling of the same size matches
        // the first branch and does nothing.
        if ((e1!=null) && (e2!=null) && (e1.x - e2.x > verticalMinDistance) && (Math.abs(velocityX) > minVelocity)) {// 向左滑
        } else if (e1 != null && e2 != null && e2.x - e1.x > verticalMinDistance && Math.abs(velocityX) > minVelocity) {// 向右滑
            this@NovelReadEndActivity.finish()
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        }
        // Returning false leaves the events unconsumed; dispatchTouchEvent ignores this result
        // anyway.
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    companion object {

        fun startActivity(context: Context, novelId: Int) {

            val intent = Intent(context, NovelReadEndActivity::class.java)
            intent.putExtra("id", novelId)

            context.startActivity(intent)
        }
    }

}
