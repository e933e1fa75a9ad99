/*
 * Screen for editing a novel's tags. The id, title and current tag list come in as extras, and the
 * tags are shown joined by commas. On save the text is split back into a list and handed to the
 * presenter with the id and title. updateNovelTags closes the screen on success and otherwise
 * shows a failure toast.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.NovelSettingTagView
import com.welrara.douhua.presenter.write.NovelSettingTagPresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 修改作品标签
 */
class NovelSettingTagActivity : BaseImpMvpActivity<NovelSettingTagPresenter>(), NovelSettingTagView {

    companion object {

        fun startActivity(context: Context, novelId: Int, title: String, tags: ArrayList<String>) {
            val intent = Intent()
            intent.setClass(context, NovelSettingTagActivity::class.java)
            intent.putExtra("novel_id", novelId)
            intent.putExtra("title", title)
            intent.putStringArrayListExtra("tags", tags)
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
        val novelId = intent.getIntExtra("novel_id", 0)
        // A missing title becomes an empty string, so the presenter always receives a non-null
        // title.
        val title = intent.getStringExtra("title") ?: ""
        tvTitle.text = "作品标签"
        ivBack.setOnClickListener { finish() }
        tvLabel1.text = "标签(用逗号分隔)"
        // With no tag list the extra is null and setText leaves the box empty.
        etInput1.setText(intent.getStringArrayListExtra("tags")?.joinToString(","))
        tvSubmit.text = "保存"
        tvSubmit.setOnClickListener {
            // Splits on both the ASCII and the full-width comma, trims, and drops blanks. For
            // example "a, b，，c" splits into "a", " b", "", "c", then becomes [a, b, c].
            val tags = etInput1.text.toString().split(",", "，").map { it.trim() }.filter { it.isNotEmpty() }
            mPresenter.updateNovelTag(novelId, title, tags)
        }
    }

    override fun updateNovelTags(success: Boolean, tags: List<String>) {
        if (success) finish() else appToast("保存失败")
    }
}
