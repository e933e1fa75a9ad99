/*
 * Shows DFMemberFragment as the whole screen. startActivity launches the activity with no extras,
 * and onCreate adds a new fragment into R.id.layRoot.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.fragment.DFMemberFragment

/**
 * 开通会员
 */
class UserMemberActivity : DiaobaoBaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val activity = Intent(context, UserMemberActivity::class.java)
            context.startActivity(activity)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_member)
        val fragment = DFMemberFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The "MemberFragment" tag lets findFragmentByTag locate this instance later; commit
        // schedules the add rather than running it at once.
        transaction.add(R.id.layRoot, fragment, "MemberFragment")
        transaction.commit()
    }




}
