/*
 * Dialog callback for the back choice: it asks the detail page's presenter to collect the novel,
 * then closes that page.
 */
package com.brabedex.doufu.ui.activity

import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import java.util.concurrent.TimeUnit
import rx.Observable

class CollectAndFinishCallBack(private val activity: NovelDetailsActivity) : DoubleBtnTiptDialog.CallBack {

    override fun onBack() {
        activity.mPresenter.collectNovel()
        // close the page shortly after collecting
        Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxJavaHelper.observeOnMainThread<Long>(activity.thisActivity)).subscribe {
            activity.finish()
        }
    }

}
