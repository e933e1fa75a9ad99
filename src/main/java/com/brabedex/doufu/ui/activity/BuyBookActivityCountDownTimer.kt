/*
 * Shows a countdown on NovelDetailsActivity. Each tick formats the remaining milliseconds with
 * DateUtils and writes the result into the tvActivityEndTime view; finishing does nothing.
 */
package com.brabedex.doufu.ui.activity

import android.widget.TextView
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.view.countdownview.CustomCountDownTimer
import com.brabedex.doufu.ui.view.countdownview.DateUtils

class BuyBookActivityCountDownTimer : CustomCountDownTimer {
    private val activity: NovelDetailsActivity
    private val time: Long

    constructor(activity: NovelDetailsActivity, time: Long, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
        this.activity = activity
        this.time = time
    }

    override fun onFinish() {
    }

    /**
     * The view is looked up again on every tick, so the activity's layout must contain
     * tvActivityEndTime for as long as the timer runs.
     */
    override fun onTick(millisUntilFinished: Long) {
        val tvActivityEndTime = activity.findViewById(R.id.tvActivityEndTime) as TextView
        val clock = DateUtils.getDataString(millisUntilFinished)
        tvActivityEndTime.text = clock
    }

}
