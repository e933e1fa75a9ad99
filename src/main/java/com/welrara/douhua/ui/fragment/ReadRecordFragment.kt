/*
 * Lists the user's reading records with pull-to-refresh and load-more, plus a per-row menu to open
 * chapters, open the novel's details or delete the record. ReadRecordPresenter is injected by
 * Dagger and calls back into onGetReadRecordListResult and onDeleteReadRecordResult because this
 * fragment sets itself as the presenter's view. Deleting goes through two dialogs: first the
 * bottom-sheet menu opened from the adapter's more button, then a confirm dialog whose confirm
 * button sends the record id and row position to the presenter. The position travels through the
 * presenter and comes back with the result, where it picks the row to drop.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ext.appToast
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.NovelRecordBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.ReadRecordPresenter
import com.welrara.douhua.presenter.view.ReadRecordView
import com.welrara.douhua.ui.activity.ChapterActivity
import com.welrara.douhua.ui.activity.NovelDetailActivity
import com.welrara.douhua.ui.adapter.NovelReadRecordAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.fragment_read_record.*

class ReadRecordFragment : BaseMvpFragment<ReadRecordPresenter>(), ReadRecordView {
    companion object {
        fun getInstance(): Fragment {
            return ReadRecordFragment()
        }
    }

    private var mAdapter: NovelReadRecordAdapter? = null

    override fun injectComponent() {
        DaggerNovelComponent.builder()
            .activityComponent(mActivityComponent)
            .novelModule(NovelModule())
            .build()
            .inject(this)
        // This must come after inject, which assigns mPresenter.
        mPresenter.mView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_read_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter reports a row's more button with the bean and its position, and both are
        // passed on unchanged to the menu.
        mAdapter = NovelReadRecordAdapter(requireContext(), object :
            NovelReadRecordAdapter.OnClickItemMore {
            override fun onClick(item: NovelRecordBean, position: Int) {
                toastDialog(item, position)
            }
        })
        mRecyclerView.adapter = mAdapter
        mRefreshLayout.autoRefresh(0, 0, 0f, false)
        mRefreshLayout.setOnRefreshListener {
            mPresenter.getReadRecordList(true)
        }
        mRefreshLayout.setOnLoadMoreListener {
            mPresenter.getReadRecordList(false)
        }
    }

    fun toastDialog(bean: NovelRecordBean, position: Int) {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.dialog_bookshelf_more)
        val tvChapter = dialog.findViewById<TextView>(R.id.tvChapter)
        val tvNovelDetail = dialog.findViewById<TextView>(R.id.tvNovelDetail)
        val tvDelete = dialog.findViewById<TextView>(R.id.tvDelete)
        // findViewById can return null, so a button missing from dialog_bookshelf_more simply gets
        // no listener. Every action dismisses the sheet after acting.
        tvChapter?.setOnClickListener {
            ChapterActivity.startActivity(requireContext(), bean.novel.title, bean.novel_id)
            dialog.dismiss()
        }
        tvNovelDetail?.setOnClickListener {
            NovelDetailActivity.startActivity(requireContext(), bean.novel_id)
            dialog.dismiss()
        }
        tvDelete?.setOnClickListener {
            // Passes the record's own id for deletion and the row position for updating the list
            // later. The sheet closes while the confirm dialog stays open.
            toastDeleteTipDialog(bean.id, position)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun toastDeleteTipDialog(id: Int, position: Int) {
        val dialog = AppCompatDialog(context)
        dialog.setContentView(R.layout.dialog_normal_tip)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        val tvBuy = dialog.findViewById<TextView>(R.id.tvBuy)
        tvCancel?.setOnClickListener {
            dialog.dismiss()
        }
        tvBuy?.setOnClickListener {
            // Nothing is removed here; the row leaves the list only when onDeleteReadRecordResult
            // reports success.
            mPresenter.deleteReadRecord(id, position)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onDeleteReadRecordResult(success: Boolean, position: Int) {
        if (success) {
            appToast("删除成功")
            // Removes the row at the position captured when the menu opened; for example,
            // confirming on the third row drops index 2. notifyDataSetChanged then redraws every
            // row. On failure the list is left untouched.
            mAdapter?.dataList?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
        } else {
            appToast("删除失败")
        }
    }

    override fun onGetReadRecordListResult(list: MutableList<NovelRecordBean>, refresh: Boolean) {
        try {
            if (refresh) {
                // The empty view shows only when both the adapter and the first page are empty. An
                // empty first page over existing rows changes nothing except ending the refresh.
                if (mAdapter?.dataList?.size == 0 && list.size == 0) {
                    mRefreshLayout.setEnableLoadMore(false)
                    layNone.visibility = View.VISIBLE
                } else if (list.size > 0) {
                    mAdapter?.setData(list)
                    mRefreshLayout.setEnableLoadMore(true)
                    layNone.visibility = View.GONE
                }
                mRefreshLayout.finishRefresh()
            } else {
                mAdapter?.addDatas(list)
                mRefreshLayout.finishLoadMore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
