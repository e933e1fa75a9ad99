/*
 * Shows the user's notifications, loaded page by page. onCreate asks the presenter for a fresh
 * first page. Reaching the bottom while idle asks for more. When a first page arrives, the rows
 * are replaced and a CLEAR_NOTIFY_UNREAD event is posted on the Bus so other screens can clear
 * their unread count. Later pages only append rows.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.welrara.base.constant.EventConstant
import com.welrara.base.event.BaseEventBean
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.injection.component.DaggerMeComponent
import com.welrara.douhua.injection.module.MeModule
import com.welrara.douhua.presenter.NotifyPresenter
import com.welrara.douhua.presenter.view.NotifyView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NotifyAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 消息通知列表
 */
class NotifyActivity : BaseImpMvpActivity<NotifyPresenter>(), NotifyView {

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NotifyActivity::class.java))
        }
    }

    private lateinit var adapter: NotifyAdapter

    override fun injectComponent() {
        DaggerMeComponent.builder().activityComponent(mActivityComponent).meModule(MeModule())
            .build().inject(this)
        // mView must be set before onCreate calls getNotifyList.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        tvTitle.text = "消息通知"
        ivBack.setOnClickListener { finish() }

        adapter = NotifyAdapter(this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // Reached only when scrolling stops with no more room below. Each such stop
                    // asks for the next page.
                    mPresenter.getNotifyList(false)
                }
            }
        })

        // true marks the first load, which both replaces the rows and sends the clear-unread
        // event.
        mPresenter.getNotifyList(true)
    }

    override fun onGetNotifyListResult(list: List<NotifyBean>, refresh: Boolean) {
        if (refresh) {
            // Only a refresh sends the clear event, so loading more pages does not post it again.
            adapter.setData(list)
            // 已看过通知：我的页面清除未读数
            Bus.send(BaseEventBean(EventConstant.CLEAR_NOTIFY_UNREAD))
        } else {
            adapter.addDatas(list)
        }
    }
}
