/*
 * View callback that receives the poster load outcome together with its UserPosterBean.
 */
package com.brabedex.doufu.presenter.user

import com.brabedex.doufu.model.user.UserPosterBean
import com.brabedex.doufu.presenter.BaseView

interface IUserPosterView :BaseView{
    fun getUserPosterResult(success: Boolean, detail: UserPosterBean)
}
