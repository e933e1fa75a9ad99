/*
 * View contract for the user detail screen: loaded profile, follow or unfollow outcome flagged by
 * cancel and success, and novel list.
 */
package com.brabedex.doufu.presenter.user

import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.model.user.UserDetailBean
import com.brabedex.doufu.presenter.BaseView

interface IUserDetailView :BaseView{
    fun getUserDetailResult(detail: UserDetailBean)
    fun attentionUser(cancel:Boolean,success: Boolean)
    fun getUserNovelList(list: MutableList<NovelBean>)
}
