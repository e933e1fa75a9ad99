/*
 * Asks for an invite code in a simple dialog and posts it to the server. A successful reply shows
 * a toast and sends a REFRESH_ME event on the bus so the profile page reloads.
 */
package com.welrara.douhua.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.eightbitlab.rxbus.Bus
import com.welrara.base.ResultCode
import com.welrara.base.constant.EventConstant
import com.welrara.base.event.BaseEventBean
import com.welrara.base.ext.appToast
import com.welrara.base.net.okhttp.WYHttpError
import com.welrara.base.net.okhttp.WYHttpManager
import com.welrara.base.net.okhttp.WYHttpResponse

/**
 * 填写邀请码：提交成功后刷新我的页面
 */
object InviteCodeDialog {

    fun toastDialog(context: Context) {
        val editText = EditText(context)
        editText.hint = "请输入邀请码"
        AlertDialog.Builder(context)
            .setTitle("输入邀请码")
            .setView(editText)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val code = editText.text.toString().trim()
                // Empty input only shows a prompt, and the dialog still closes when the positive
                // button is pressed.
                if (code.isEmpty()) {
                    appToast("请输入邀请码")
                } else {
                    submit(code)
                }
            }
            .show()
    }

    private fun submit(code: String) {
        val params: MutableMap<String, Any> = mutableMapOf("invite_code" to code)
        WYHttpManager.requestPost("/me/invite_code", params, object : WYHttpResponse {
            override fun onResponse(data: JSONObject?, error: WYHttpError?) {
                // A null body means the request failed. The error's text is shown if there is one,
                // otherwise a generic network message.
                if (data == null) {
                    appToast(error?.domin ?: "网络异常，请检查网络后再试")
                    return
                }
                // Only a code equal to ResultCode.SUCCESS counts as success. Any other code shows
                // the server's message, or a default failure text.
                if (data.getIntValue("code") == ResultCode.SUCCESS) {
                    appToast("邀请码填写成功")
                    Bus.send(BaseEventBean(EventConstant.REFRESH_ME))
                } else {
                    appToast(data.getString("message") ?: "邀请码填写失败")
                }
            }
        })
    }
}
