/*
 * Screen for editing a novel's brief. The novel id and current brief arrive as intent extras, the
 * input box is prefilled, and the save button passes the trimmed text to the injected presenter.
 * The presenter answers through updateNovelDescResult, which closes the screen on success and
 * shows a toast on failure. injectComponent both fills mPresenter and points its view back here,
 * so it must run before any click reaches the presenter.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.NovelSettingEditView
import com.welrara.douhua.presenter.write.NovelSettingEditPresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 修改作品简介
 */
class NovelSettingEditActivity : BaseImpMvpActivity<NovelSettingEditPresenter>(), NovelSettingEditView {

    companion object {

        /**
         * The keys "novel_id" and "brief" must match the ones read in onCreate.
         */
        fun startActivity(context: Context, novelId: Int, brief: String) {
            val intent = Intent()
            intent.setClass(context, NovelSettingEditActivity::class.java)
            intent.putExtra("novel_id", novelId)
            intent.putExtra("brief", brief)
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
        // A missing id extra yields 0, which is still passed to the presenter.
        val novelId = intent.getIntExtra("novel_id", 0)
        tvTitle.text = "作品简介"
        ivBack.setOnClickListener { finish() }
        tvLabel1.text = "简介"
        etInput1.setText(intent.getStringExtra("brief"))
        tvSubmit.text = "保存"
        // The text is trimmed but not checked, so an empty brief is sent as is.
        tvSubmit.setOnClickListener { mPresenter.updateNovelDesc(novelId, etInput1.text.toString().trim()) }
    }

    override fun updateNovelDescResult(success: Boolean) {
        if (success) finish() else appToast("保存失败")
    }
}
