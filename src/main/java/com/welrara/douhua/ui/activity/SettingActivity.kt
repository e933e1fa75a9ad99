/*
 * Profile settings screen. The user object passed in the intent fills a nickname field and a
 * read-only phone field. Saving sends the trimmed nickname to the presenter, and logging out
 * clears the session through logoutSuccess and closes the screen. The presenter's callbacks store
 * the new username or avatar on success and show a toast with the outcome either way.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.common.logoutSuccess
import com.welrara.douhua.common.setAvatar
import com.welrara.douhua.common.setUsername
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.injection.component.DaggerMeComponent
import com.welrara.douhua.injection.module.MeModule
import com.welrara.douhua.presenter.SettingPresenter
import com.welrara.douhua.presenter.view.SettingView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 个人设置：修改昵称，退出登录
 */
class SettingActivity : BaseImpMvpActivity<SettingPresenter>(), SettingView {

    companion object {

        fun startActivity(context: Context?, info: UserBean?) {
            // A null context returns without starting anything.
            if (context == null) return
            val intent = Intent()
            intent.setClass(context, SettingActivity::class.java)
            // UserBean is passed as a Serializable extra and cast back in onCreate. A null info is
            // allowed.
            intent.putExtra("info", info)
            context.startActivity(intent)
        }
    }

    override fun injectComponent() {
        DaggerMeComponent.builder().activityComponent(mActivityComponent).meModule(MeModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        tvTitle.text = "设置"
        ivBack.setOnClickListener { finish() }
        // Nullable cast, so a missing extra leaves both fields empty.
        val info = intent.getSerializableExtra("info") as UserBean?

        tvLabel1.text = "昵称"
        etInput1.setText(info?.username)
        tvLabel2.text = "手机号"
        etInput2.setText(info?.mobile)
        // The phone number is shown but cannot be edited here.
        etInput2.isEnabled = false
        tvSubmit.text = "保存昵称"
        tvSubmit.setOnClickListener {
            val nickName = etInput1.text.toString().trim()
            // An empty nickname is ignored, with no request and no toast.
            if (nickName.isNotEmpty()) {
                mPresenter.updateNickName(nickName)
            }
        }
        tvAction1.text = "退出登录"
        tvAction1.setOnClickListener {
            logoutSuccess()
            finish()
        }
    }

    // On success the new name is saved through setUsername before the toast.
    override fun updateNickName(success: Boolean, nickName: String) {
        if (success) {
            setUsername(nickName)
            appToast("昵称已修改")
        } else {
            appToast("修改失败")
        }
    }

    // On success the new cover is stored through setAvatar and a toast confirms it.
    override fun updateAvatarResult(success: Boolean, cover: String) {
        if (success) {
            setAvatar(cover)
            appToast("头像已修改")
        } else {
            appToast("修改失败")
        }
    }
}
