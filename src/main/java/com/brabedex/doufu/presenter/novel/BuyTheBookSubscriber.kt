/*
 * Handles the server reply to a full-book purchase by closing the gift animation with a success or
 * failure label. On success, the view's buyFullBook is called. When the reply also carries a
 * message, a transparent Weex page is opened four seconds later to show it. Null replies, failed
 * replies and stream errors all end the same way: a long toast and a failed close of the
 * animation.
 */
package com.brabedex.doufu.presenter.novel

import android.widget.Toast

import com.brabedex.doufu.model.novel.bean.NovelBuyBean
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.ui.activity.weex.SimpleWeexTransparentActivity
import com.brabedex.doufu.weex.TFGiftAnimationUtil

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.functions.Action1

class BuyTheBookSubscriber internal constructor(private val presenter: NovelDetailsPresenter) :
    BaseSubscriber<NovelBuyBean>() {
    override fun onNext(t: NovelBuyBean?) {
        super.onNext(t)
        if (t != null) {
            if (t.success) {
                TFGiftAnimationUtil.close("购买成功", true)
                presenter.mView.buyFullBook()
                // A null or empty message skips the delayed popup; the purchase is still reported
                // to the view.
                if (t.message != null && t.message.isNotEmpty()) {
                    Observable.timer(4, TimeUnit.SECONDS)
                        .subscribe(object : Action1<Long?> {
                            override fun call(l: Long?) {
                                // The keys info, redArr and url become the parameters handed to
                                // the freeAlert page.
                                val map = HashMap<String,Any?>()
                                map["info"] = t.message
                                map["redArr"] = t.redArr
                                map["url"] = t.noticeUrl
                                SimpleWeexTransparentActivity.startActivity(presenter.mContext, "TFNovel/freeAlert.js?present=1",map)
                            }
                        })
                }
            } else {
                // The server's user_msg is preferred for the failure toast. Only a null or empty
                // user_msg falls back to the generic failure text.
                if (t.user_msg == null || t.user_msg.length == 0) {
                    Toast.makeText(presenter.mContext, "购买失败", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(presenter.mContext, t.user_msg, Toast.LENGTH_LONG).show()
                }
                TFGiftAnimationUtil.close("购买失败", false)
            }
        } else {
            Toast.makeText(presenter.mContext, "购买失败", Toast.LENGTH_LONG).show()
            TFGiftAnimationUtil.close("购买失败", false)
        }
    }

    /**
     * A stream error is treated the same as a failed reply, so the animation is never left open.
     */
    override fun onError(e: Throwable?) {
        super.onError(e)
        Toast.makeText(presenter.mContext, "购买失败", Toast.LENGTH_LONG).show()
        TFGiftAnimationUtil.close("购买失败", false)
    }
}
