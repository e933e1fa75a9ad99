/*
 * Hosts a FriendFragment for the friends invited by another user. It reuses FriendActivity's
 * invite-users endpoint with that user's id and a true flag, and titles the page with the
 * username.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.douhua.R
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import com.welrara.douhua.ui.fragment.FriendFragment
import kotlinx.android.synthetic.main.activity_douhua_fragment.*

/**
 * 好友邀请的好友(间接好友)
 */
class FriendIndirectActivity : BaseImpActivity() {

    companion object {

        fun startActivity(context: Context, id: Int, username: String) {
            val intent = Intent()
            intent.setClass(context, FriendIndirectActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("username", username)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_fragment)
        // If the username extra is missing, Kotlin's string concatenation turns the null into the
        // text "null" in the title.
        tvTitle.text = intent.getStringExtra("username") + "的好友"
        ivBack.setOnClickListener { finish() }
        if (savedInstanceState == null) {
            // A missing id extra gives 0, which is passed on to the fragment.
            val fragment = FriendFragment.getInstance(FriendActivity.URL_INVITE_USERS, intent.getIntExtra("id", 0), true)
            supportFragmentManager.beginTransaction().add(R.id.layContent, fragment).commit()
        }
    }
}
