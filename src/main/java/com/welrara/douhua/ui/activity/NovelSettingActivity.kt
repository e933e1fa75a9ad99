/*
 * Settings for one of the user's own works. The user can change its title and recommendation text,
 * switch it between ongoing and finished, or delete it. The novel is passed as a serializable
 * MyNovelBean and kept in the novel field. Every presenter call sends novel.id. Each successful
 * result writes the new value back into novel, so later comparisons and the status label use it.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.NovelSettingView
import com.welrara.douhua.presenter.write.NovelSettingPresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 作品设置：作品名、推荐语、连载状态、删除作品
 */
class NovelSettingActivity : BaseImpMvpActivity<NovelSettingPresenter>(), NovelSettingView {

    companion object {

        fun startActivity(context: Context, novel: MyNovelBean) {
            val intent = Intent()
            intent.setClass(context, NovelSettingActivity::class.java)
            // The whole MyNovelBean is passed under "novel", so the screen can fill its fields
            // without a request.
            intent.putExtra("novel", novel)
            context.startActivity(intent)
        }
    }

    private lateinit var novel: MyNovelBean

    override fun injectComponent() {
        DaggerWriteComponent.builder().activityComponent(mActivityComponent).writeModule(WriteModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        // A missing extra falls back to a default MyNovelBean, whose id is then sent with every
        // request.
        novel = intent.getSerializableExtra("novel") as MyNovelBean? ?: MyNovelBean()
        tvTitle.text = "作品设置"
        ivBack.setOnClickListener { finish() }

        tvLabel1.text = "作品名"
        etInput1.setText(novel.title)
        tvLabel2.text = "推荐语"
        etInput2.setText(novel.recommend_text)
        tvSubmit.text = "保存"
        tvSubmit.setOnClickListener {
            val title = etInput1.text.toString().trim()
            val recommendText = etInput2.text.toString().trim()
            // The title is sent only when it is non-empty and changed. The recommendation text is
            // sent whenever it changed, even if it is now empty. One tap can start both calls, and
            // each one answers through its own callback.
            if (title.isNotEmpty() && title != novel.title) {
                mPresenter.updateNovelTitle(novel.id, title)
            }
            if (recommendText != novel.recommend_text) {
                mPresenter.updateNovelRecommendText(novel.id, recommendText)
            }
        }
        showState()
        tvAction1.setOnClickListener {
            // Toggles the state: finished above 0 sends 0, otherwise 1. For example, finished 1
            // sends 0, and on success the label becomes "状态：连载中".
            mPresenter.updateNovelState(novel.id, if (novel.finished > 0) 0 else 1)
        }
        tvAction2.text = "删除作品"
        tvAction2.setOnClickListener { mPresenter.deleteNovel(novel.id) }
    }

    private fun showState() {
        tvAction1.text = if (novel.finished > 0) "状态：已完结" else "状态：连载中"
    }

    override fun updateNovelTitle(success: Boolean, title: String) {
        if (success) {
            // Writing the title back means pressing save again with the same title does not send
            // it again.
            novel.title = title
            appToast("作品名已修改")
        } else {
            appToast("作品名修改失败")
        }
    }

    override fun updateNovelState(success: Boolean, finished: Int) {
        if (success) {
            // The new value is stored before showState, so the label reads the updated state.
            novel.finished = finished
            showState()
        } else {
            appToast("修改失败")
        }
    }

    override fun updateNovelCoverResult(success: Boolean, cover: String) {
        // No cover is edited on this screen, so this result only shows a toast.
        appToast(if (success) "封面已修改" else "封面修改失败")
    }

    override fun updateNovelRecommendText(success: Boolean, recommendText: String) {
        if (success) {
            // Stored back, just like the title, so an unchanged text is not sent again.
            novel.recommend_text = recommendText
            appToast("推荐语已修改")
        } else {
            appToast("推荐语修改失败")
        }
    }

    override fun deleteNovelResult(success: Boolean) {
        // On success the screen closes, because the work it edits no longer exists.
        if (success) finish() else appToast("删除失败")
    }
}
