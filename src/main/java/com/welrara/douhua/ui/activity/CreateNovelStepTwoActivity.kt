/*
 * Second step of creating a novel. The screen shows the title from the first step, lets the user
 * pick a category from the presenter's list, and reads comma-separated tags. Creation is handed to
 * the presenter, which reports back through createNovelResult. Submitting requires a chosen
 * category. A positive id broadcasts a success event, opens step three and closes this screen.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.eightbitlab.rxbus.Bus
import com.welrara.base.event.BaseEventBean
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategoryBean
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.CreateNovelStepTwoView
import com.welrara.douhua.presenter.write.CreateNovelStepTwoPresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 创建作品第二步：选择分类、填写标签，创建作品
 */
class CreateNovelStepTwoActivity : BaseImpMvpActivity<CreateNovelStepTwoPresenter>(), CreateNovelStepTwoView {

    companion object {

        fun startActivity(context: Context, title: String) {
            val intent = Intent()
            intent.setClass(context, CreateNovelStepTwoActivity::class.java)
            // onCreate reads the title back from this extra.
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private var category: CategoryBean? = null

    override fun injectComponent() {
        DaggerWriteComponent.builder().activityComponent(mActivityComponent).writeModule(WriteModule())
            .build().inject(this)
        // The presenter gets its view only after injection, so it can call back into this screen.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        // A missing extra gives an empty title, not null.
        val title = intent.getStringExtra("title") ?: ""
        tvTitle.text = title
        ivBack.setOnClickListener { finish() }

        tvAction1.text = "选择分类"
        tvAction1.setOnClickListener {
            // Categories are grouped, and the subcategories of all groups are merged into one
            // list, so the dialog index maps straight into it.
            val categories = mPresenter.categoryList.flatMap { group -> group.subCategorys }
            // Before getCategoryList has filled the list, tapping does nothing.
            if (categories.isNotEmpty()) {
                AlertDialog.Builder(this)
                    .setItems(categories.map { it.name }.toTypedArray()) { _, which ->
                        category = categories[which]
                        tvAction1.text = "分类：" + categories[which].name
                    }
                    .show()
            }
        }
        tvLabel2.text = "标签(用逗号分隔)"
        tvSubmit.text = "创建"
        tvSubmit.setOnClickListener {
            val selected = category
            if (selected == null) {
                appToast("请选择分类")
            } else {
                // Tags are split on both the ASCII and the full-width comma and blanks are
                // dropped: "a, b，，c" gives a, b and c.
                val tags = etInput2.text.toString().split(",", "，").map { it.trim() }.filter { it.isNotEmpty() }
                mPresenter.createNovel(selected.id, title, tags, 1, 1)
            }
        }

        // Categories load asynchronously, so the picker stays empty until the presenter's list is
        // filled.
        mPresenter.getCategoryList()
    }

    override fun createNovelResult(novelId: Int) {
        // Only a positive id counts as success; zero or a negative id shows the failure toast and
        // keeps the screen open.
        if (novelId > 0) {
            Bus.send(BaseEventBean("event_tag_create_novel_success"))
            CreateNovelStepThreeActivity.startActivity(this, novelId)
            finish()
        } else {
            appToast("创建失败")
        }
    }
}
