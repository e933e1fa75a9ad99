/*
 * Receives WeChat SDK callbacks in an activity that finishes once a callback arrives. A sign-in
 * result goes to NotifyUtil as a code plus a message, but only when the login was started from a
 * weex page. A share result is checked against the stored shareInfo: it is reported to weex pages,
 * and when it succeeds and the item has an id, it is also sent to
 * HomeMainServices.shareStatistics.
 */
package com.welrara.douhua.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.services.HomeMainServices
import com.brabedex.doufu.util.NotifyUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录/分享的回调页：登录结果交给weex页面，分享结果通知weex页面并上报分享统计
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * These values are shared by every instance of the page, and onResp reads them to decide which
     * callers to tell.
     */
    companion object {
        /**
         * 正在分享的内容
         */
        var shareInfo: ShareBeansInfo? = null

        /**
         * 操作类型：0为登录
         */
        var opType: Int = 0

        /**
         * 发起页面：1为weex页面
         */
        var pageType: Int = 0
    }

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the redelivered intent before the SDK parses it.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            if (pageType == 1 && opType == 0) {
                // Only a successful auth is cast to SendAuth.Resp to read its code. Any other
                // result sends an empty code with a reason; for example, ERR_USER_CANCEL gives
                // 取消登录.
                val code = if (resp.errCode == BaseResp.ErrCode.ERR_OK) (resp as SendAuth.Resp).code else ""
                val message = when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> ""
                    BaseResp.ErrCode.ERR_USER_CANCEL -> "取消登录"
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> "拒绝授权"
                    else -> "登录失败"
                }
                NotifyUtil.thirdLoginWeChatLogin(code, message)
            }
        } else if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // shareInfo is a mutable shared var, so it is copied to a local to keep the null check
            // valid for the rest of the branch.
            val info = shareInfo
            if (info != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (info.isForWeex) {
                        NotifyUtil.shareNotify("分享成功")
                    }
                    // The statistics call needs an id, so a successful share without one only
                    // notifies weex.
                    if (info.id != null) {
                        HomeMainServices.shareStatistics(this, info.social_type.toString(), info.object_type, info.id, info.shareUrl)
                    }
                } else if (info.isForWeex) {
                    NotifyUtil.shareNotify("分享失败")
                }
            }
        }
        // Every response closes the page, including types this method ignores.
        finish()
    }
}
