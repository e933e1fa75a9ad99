/*
 * Callbacks for the profile area, delivering user banners, user info and wallet info, each through
 * its own callback; none of them reports a failure.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean

interface MeView : BaseView {

    fun onGetBannerResult(list: List<UserBannerBean>)
    fun onGetInfoResult(info: UserBean)
    fun onGetWalletInfoResult(info: WalletBean)

}
