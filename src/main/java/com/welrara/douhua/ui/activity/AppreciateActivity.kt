/*
 * Screen for appreciating a novel's author. The appreciation amounts from the start intent appear
 * in a three-column grid, with a text header above it listing who has already appreciated. Tapping
 * an amount asks the presenter to send it. On success the screen shows a toast and reloads the
 * header list, and a separate callback shows a toast when the balance is too low. Dagger injects
 * the presenter, and the activity then sets itself as the presenter's view.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.welrara.base.ext.appToast
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.AppreciateBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.AppreciatePresenter
import com.welrara.douhua.presenter.view.AppreciateView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.AppreciateAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 赞赏作者：选择金额赞赏，显示最近赞赏的读者
 */
class AppreciateActivity : BaseImpMvpActivity<AppreciatePresenter>(), AppreciateView {

    companion object {

        /**
         * The amounts are copied into an ArrayList because putIntegerArrayListExtra needs that
         * type. onCreate reads them back under the same appreciate_list key.
         */
        fun startActivity(context: Context, novelId: Int, appreciateList: MutableList<Int>) {
            val intent = Intent()
            intent.setClass(context, AppreciateActivity::class.java)
            intent.putExtra("novel_id", novelId)
            intent.putIntegerArrayListExtra("appreciate_list", ArrayList(appreciateList))
            context.startActivity(intent)
        }
    }

    private var novelId = 0

    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        // This has to come after inject(), because mPresenter is only assigned by the component.
        // Without it the presenter's results have no view to reach.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        // Falls back to 0 when the intent carries no novel_id, and that 0 is then sent to the
        // presenter unchanged.
        novelId = intent.getIntExtra("novel_id", 0)
        tvTitle.text = "赞赏作者"
        ivBack.setOnClickListener { finish() }
        tvHeader.visibility = View.VISIBLE

        val adapter = AppreciateAdapter(this)
        rvList.layoutManager = GridLayoutManager(this, 3)
        rvList.adapter = adapter
        // A missing extra leaves the grid empty rather than passing null to the adapter.
        adapter.setData(intent.getIntegerArrayListExtra("appreciate_list") ?: arrayListOf())
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<Int> {
            override fun onItemClick(item: Int, position: Int) {
                // The tapped grid item is the amount itself, and it is sent together with the
                // novel id.
                mPresenter.appreciateAuthor(novelId, item)
            }
        })

        mPresenter.getAppreciateUserList(novelId)
    }

    override fun onGetAppreciateUserListResult(data: ResultListBean<AppreciateBean>) {
        // Builds a count line followed by one "username  amount" line per entry. A total of 2 with
        // two entries gives three lines.
        tvHeader.text = "已有" + data.total + "人赞赏\n" +
            data.list.joinToString("\n") { it.user.username + "  " + it.amount }
    }

    override fun appreciateAuthorResult(affected: Int) {
        appToast("赞赏成功")
        // Reloads the list so the header includes the appreciation just sent.
        mPresenter.getAppreciateUserList(novelId)
    }

    override fun noCoin() {
        appToast("余额不足")
    }
}
