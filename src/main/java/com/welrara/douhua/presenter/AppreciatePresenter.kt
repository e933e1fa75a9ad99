/*
 * Loads the users who tipped a novel, and sends a tip to the novel's author. The user list goes
 * through the injected NovelService. The tip goes straight through WYHttpManager, and its raw JSON
 * reply is read by hand. Results go to the AppreciateView.
 */
package com.welrara.douhua.presenter

import com.alibaba.fastjson.JSONObject
import com.welrara.base.ResultCode
import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.net.okhttp.WYHttpError
import com.welrara.base.net.okhttp.WYHttpManager
import com.welrara.base.net.okhttp.WYHttpResponse
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.AppreciateBean
import com.welrara.douhua.presenter.view.AppreciateView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class AppreciatePresenter @Inject constructor() : BasePresenter<AppreciateView>() {

    @Inject
    lateinit var service: NovelService

    /**
     * Fixed values, so only the first page of ten tippers is ever requested; the service takes
     * size before page.
     */
    val page = 1
    val size = 10

    val app = 1

    fun getAppreciateUserList(id: Int) {
        execute(service.getAppreciateUserList(id, size, page), object : BaseSubscriber<ResultListBean<AppreciateBean>>() {
            override fun onNext(t: ResultListBean<AppreciateBean>) {
                super.onNext(t)
                // Passes the whole result wrapper to the view, not just its list.
                mView.onGetAppreciateUserListResult(t)
            }
        })
    }

    fun appreciateAuthor(id: Int, amount: Int) {
        var params: MutableMap<String, Any?> = mutableMapOf()

        params["novel_id"] = id
        params["amount"] = amount

        // Both the novel id and the amount go as query parameters of a GET request.
        WYHttpManager.requestGet("/novel/appreciate", params, object : WYHttpResponse {
            override fun onResponse(obj: JSONObject?, e: WYHttpError?) {
                var ret = true
                var errorStr = ""

                // A reply with no "data" key, or no reply at all, counts as a failure.
                if (obj != null && obj.containsKey("data")) {
                    val code = obj.getInteger("code")

                    val data = obj.getJSONObject("data")
                    val msg = obj.getString("message")

                    var isPositive = false

                    if (data != null) {
                        if (data.containsKey("affected")) {
                            val affected = data.getInteger("affected")

                            // Only a positive "affected" count counts as success; the view then
                            // gets 1.
                            if (affected > 0) {
                                isPositive = true
                                mView.appreciateAuthorResult(1)
                            }
                        }
                    }

                    if (!isPositive) {
                        // code 60：余额不足
                        if (code != null && code == ResultCode.INSUFFICIENT_BALANCE_ERROR) {
                            mView.noCoin()
                        } else {
                            ret = false
                            // The server's message is shown when it is not empty, otherwise the
                            // fixed failure text.
                            errorStr = if (msg != null && msg.isNotEmpty()) {
                                msg
                            } else {
                                "赞赏失败"
                            }
                        }
                    }

                } else {
                    ret = false
                    errorStr = "赞赏失败"
                }

                // Only failures are toasted; success and low balance are already reported to the
                // view.
                if (!ret) {
                    appToast(errorStr)
                }

            }
        })
    }
}
