/*
 * Last step of creating a work. It collects the recommendation text and the brief for the novel id
 * passed in the intent, and saves them through the presenter in one call. On success it closes,
 * and on failure it shows a toast and keeps the input.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.CreateNovelStepThreeView
import com.welrara.douhua.presenter.write.CreateNovelStepThreePresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 创建作品第三步：推荐语和简介
 */
class CreateNovelStepThreeActivity : BaseImpMvpActivity<CreateNovelStepThreePresenter>(), CreateNovelStepThreeView {

    companion object {

        fun startActivity(context: Context, novelId: Int) {
            val intent = Intent()
            intent.setClass(context, CreateNovelStepThreeActivity::class.java)
            intent.putExtra("novel_id", novelId)
            context.startActivity(intent)
        }
    }

    override fun injectComponent() {
        DaggerWriteComponent.builder().activityComponent(mActivityComponent).writeModule(WriteModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        // A missing extra gives 0. The value is read once and captured by the click listener.
        val novelId = intent.getIntExtra("novel_id", 0)
        tvTitle.text = "作品信息"
        ivBack.setOnClickListener { finish() }
        tvLabel1.text = "推荐语"
        tvLabel2.text = "简介"
        tvSubmit.text = "完成"
        tvSubmit.setOnClickListener {
            // Both fields are trimmed but not checked, so empty strings are sent as they are.
            mPresenter.updateNovel(novelId, etInput1.text.toString().trim(), etInput2.text.toString().trim())
        }
    }

    // On failure the screen stays open, so the user can retry without typing the text again.
    override fun updateNovelResult(success: Boolean) {
        if (success) {
            finish()
        } else {
            appToast("保存失败")
        }
    }
}
