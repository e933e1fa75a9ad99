/*
 * Hosts a FriendFragment that lists the users the current user invited, loaded from the
 * URL_INVITE_USERS endpoint.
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
 * 我邀请的好友
 */
class FriendActivity : BaseImpActivity() {

    companion object {

        /**
         * 邀请好友列表接口(参数size/page/son_id)
         */
        const val URL_INVITE_USERS = "me/invite_users"

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FriendActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_fragment)
        tvTitle.text = "我的好友"
        ivBack.setOnClickListener { finish() }
        // When the activity is recreated, the fragment manager restores the fragment already
        // there. Adding it again only on a first start avoids a second copy on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layContent, FriendFragment.getInstance(URL_INVITE_USERS)).commit()
        }
    }
}
