/*
 * Single callback handing over a mutable list of invited users, a total count and a refresh flag.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.me.InviteUserBean

interface FriendView : BaseView {
    fun onGetFriendList(list: MutableList<InviteUserBean>, total: Int, refresh: Boolean)
}
