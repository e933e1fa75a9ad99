/*
 * Login screen. It hides the fields of the shared form layout and starts a WeChat login through
 * WeixinService when the button is tapped. It closes when a BaseEventBean tagged "login_success"
 * arrives on the Bus. The subscription is registered against this activity and dropped in
 * onDestroy.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.welrara.base.event.BaseEventBean
import com.welrara.douhua.R
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import com.welrara.douhua.wxapi.WeixinService
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 登录：微信授权登录，登录成功(login_success)后关闭
 */
class LoginActivity : BaseImpActivity() {

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        tvTitle.text = "登录"
        // Only the submit button is left; both labels, both inputs and both actions are hidden.
        listOf(tvLabel1, etInput1, tvLabel2, etInput2, tvAction1, tvAction2).forEach { it.visibility = View.GONE }
        ivBack.setOnClickListener { finish() }
        tvSubmit.text = "微信登录"
        tvSubmit.setOnClickListener { WeixinService.getInstance(this).sendWeChatLogin() }

        // Events with any other tag are ignored. registerInBus ties the subscription to this
        // activity so Bus.unregister(this) can drop it.
        Bus.observe<BaseEventBean>().subscribe {
            if (it.tag == "login_success") {
                finish()
            }
        }.registerInBus(this)
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy, so no later event can reach an activity
        // that is being destroyed.
        Bus.unregister(this)
        super.onDestroy()
    }
}
