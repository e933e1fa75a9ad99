/*
 * Callbacks for appreciation: a paged list of appreciating users, the outcome of appreciating an
 * author, and a no-coin signal.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.AppreciateBean

interface AppreciateView : BaseView {
    fun onGetAppreciateUserListResult(data: ResultListBean<AppreciateBean>)

    fun appreciateAuthorResult(affected: Int)

    /**
     * Carries no data, so a lack of coins is reported separately from the affected count above.
     */
    fun noCoin()
}
