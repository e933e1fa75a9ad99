/*
 * Shows a fixed screen that explains how to request a reset of the youth-mode password; it only
 * sets the description text after inflating its layout and keeps no state. YouthModelCloseActivity
 * opens it from its find-password link.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import kotlinx.android.synthetic.main.activity_youth_mode_find_pwd.*

class YouthModelFindPwdActivity : DiaobaoBaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, YouthModelFindPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode_find_pwd)

        // The message is built by concatenation with line breaks and lists the details to include;
        // it is set once in onCreate.
        tvDesc.text = "若您需要重置青少年模式的密码，请您发送邮件至reset@mail.example，留言内容：\n" +
                "1、您的豆花用户昵称\n" +
                "2、邮件名为“青少年模式密码重置”\n\n" +
                "我们将与三个工作日内为您处理。"

    }
}
