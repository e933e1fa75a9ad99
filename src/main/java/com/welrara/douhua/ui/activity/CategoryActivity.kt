/*
 * Category screen. It loads the category groups once through WriteRepository and shows the first
 * group's fragment. Tapping the title opens a dialog for switching to another group. groups starts
 * empty and is only filled by the load callback, so tapping the title does nothing until data has
 * arrived.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.ext.convert
import com.welrara.base.ext.execute
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.repository.WriteRepository
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import com.welrara.douhua.ui.fragment.CategoryGroupFragment
import kotlinx.android.synthetic.main.activity_douhua_fragment.*

/**
 * 分类：点标题切换分类组，显示该组的分类小说
 */
class CategoryActivity : BaseImpActivity() {

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CategoryActivity::class.java))
        }
    }

    private var groups: List<CategoryGroupBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_fragment)
        tvTitle.text = "分类"
        ivBack.setOnClickListener { finish() }
        tvTitle.setOnClickListener {
            // Skips the dialog when the load has not finished yet or returned no groups.
            if (groups.isNotEmpty()) {
                AlertDialog.Builder(this)
                    .setItems(groups.map { it.name }.toTypedArray()) { _, which -> showGroup(groups[which]) }
                    .show()
            }
        }

        // onNext replaces groups and shows the first group. An empty result leaves the screen with
        // no fragment.
        execute(convert(WriteRepository().getCategoryList()), object : BaseSubscriber<ResultListBean<CategoryGroupBean>>() {
            override fun onNext(t: ResultListBean<CategoryGroupBean>) {
                super.onNext(t)
                groups = t.list
                if (groups.isNotEmpty()) {
                    showGroup(groups[0])
                }
            }
        })
    }

    private fun showGroup(group: CategoryGroupBean) {
        tvTitle.text = group.name
        // replace swaps out the previous group's fragment. commitAllowingStateLoss avoids an
        // exception when the result arrives after the activity has saved its state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layContent, CategoryGroupFragment.getInstance(group)).commitAllowingStateLoss()
    }
}
