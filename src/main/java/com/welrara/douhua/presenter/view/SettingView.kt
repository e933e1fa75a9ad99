/*
 * Callbacks reporting nickname and avatar updates, each with a success flag and the value
 * involved.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView

interface SettingView : BaseView {
    fun updateNickName(success: Boolean, nickName: String)

    fun updateAvatarResult(success: Boolean, cover: String)
}
