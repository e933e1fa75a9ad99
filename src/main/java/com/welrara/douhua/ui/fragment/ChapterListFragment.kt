/*
 * Shows one novel's chapter list for a single dataType in a pull-to-refresh RecyclerView, loading
 * it through ChapterListPresenter and taking results back through the ChapterListView callbacks.
 * onViewCreated reads the novel_id and type arguments, builds the adapter, subscribes to RxBus
 * refresh events and then asks for the first load. Any later event aimed at this fragment's
 * dataType starts a full reload. Tapping a row opens CodewordActivity, and a row's right button
 * opens a delete or recover choice whose confirmation calls the presenter. The shared waitDialog
 * is shown before each presenter action and dismissed in the matching result callback, which also
 * updates the adapter list and the empty-state view.
 */
package com.welrara.douhua.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ext.appToast
import com.welrara.base.ui.dialog.WaitDialog
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.event.RefreshBinDataEvent
import com.welrara.douhua.event.RefreshChapterDataEvent
import com.welrara.douhua.event.RefreshDraftDataEvent
import com.welrara.douhua.event.RefreshDraftUIEvent
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.ChapterListView
import com.welrara.douhua.presenter.write.ChapterListPresenter
import com.welrara.douhua.ui.activity.CodewordActivity
import com.welrara.douhua.ui.adapter.ChapterAdapter
import com.eightbitlab.rxbus.Bus
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_chapter_list.*

import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class ChapterListFragment : BaseMvpFragment<ChapterListPresenter>(), ChapterListView {

    /**
     * Created in onViewCreated, and every result callback reads isShowing on it, so presenter
     * results must not arrive before the view is created.
     */
    private lateinit var waitDialog: WaitDialog

    /**
     * Set once in initView; the result callbacks and showLayNone read and change its dataList in
     * place.
     */
    private var mAdapter: ChapterAdapter? = null

    private var novelId: Int = 0
    var novelInfo: MyNovelBean = MyNovelBean()
    private var dataType: Int = 0 // 1=草稿箱 2=章节 3=回收站

    /**
     * Holds every bus subscription made in initObserve so that onDestroyView can end them all in
     * one call.
     */
    private val mSubscriptions = CompositeSubscription()

    override fun injectComponent() {
        DaggerWriteComponent.builder().activityComponent(mActivityComponent).writeModule(WriteModule()).build().inject(this)
        // The presenter reports back through mView, so it has to be set right after injection,
        // before any presenter call is made.
        mPresenter.mView = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_chapter_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waitDialog = WaitDialog(context)
        // Bundle.getInt gives 0 when the key is absent, so a missing id or type quietly becomes 0.
        novelId = arguments?.getInt("novel_id") as Int
        dataType = arguments?.getInt("type") as Int
        initView()
        initObserve()
        // The first load passes isFirstTime true, while pull-to-refresh passes false for the same
        // reload.
        mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = true)
    }

    private fun initObserve() {
        // This event carries its own dataType, so only the fragment showing that type reloads; any
        // exception is printed and the subscription stays alive.
        mSubscriptions.add(Bus.observe<RefreshDraftUIEvent>().subscribe(Action1 {
            try {
                if (it.dataType == dataType) {
                    mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }))
        // Each of these three events is tied to one fixed type: chapter events reload type 2, bin
        // events reload type 3 and draft events reload type 1.
        mSubscriptions.add(Bus.observe<RefreshChapterDataEvent>().subscribe(Action1 {
            if (dataType == 2) {
                mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = true)
            }
        }))
        mSubscriptions.add(Bus.observe<RefreshBinDataEvent>().subscribe(Action1 {
            if (dataType == 3) {
                mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = true)
            }
        }))
        mSubscriptions.add(Bus.observe<RefreshDraftDataEvent>().subscribe(Action1 {
            if (dataType == 1) {
                mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = true)
            }
        }))
    }

    override fun onDestroyView() {
        // In RxJava 1, clear unsubscribes everything but keeps the composite usable, so a
        // recreated view can add fresh subscriptions to it.
        mSubscriptions.clear()
        super.onDestroyView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ChapterAdapter(context = requireContext(), dataType = dataType, onAdapterClick = object : ChapterAdapter.OnAdapterClick {

            override fun onClickItem(item: MyNovelChapterBean, position: Int) {
                // Items in the bin are not opened for editing.
                if (dataType == 3) { // 回收站不跳转
                    return
                }
                // Passes the server id, the local_id and the list position, so the editor can find
                // the chapter by either id.
                CodewordActivity.startActivity(requireContext(), novelId, item.id, item.local_id,
                    position, item.title, item.content, dataType)
            }

            @SuppressLint("CheckResult")
            override fun onClickRightBtn(item: MyNovelChapterBean, position: Int) {
                // Bin items get a sheet with delete, recover and cancel. Each action closes the
                // sheet first, shows waitDialog and sends the same position that deleteResult or
                // recoverBinResult will later remove.
                if (dataType == 3) {
                    val bottomSheetDialog = BottomSheetDialog(requireContext() )
                    bottomSheetDialog.setContentView(R.layout.dialog_bin_more)
                    val layDelete = bottomSheetDialog.findViewById<RelativeLayout>(R.id.layDeleteBin)
                    val layRecover = bottomSheetDialog.findViewById<RelativeLayout>(R.id.layRecoverBin)
                    val layCancel = bottomSheetDialog.findViewById<RelativeLayout>(R.id.layCancel)
                    layCancel?.setOnClickListener {
                        bottomSheetDialog.dismiss()
                    }
                    layDelete?.setOnClickListener {
                        bottomSheetDialog.dismiss()
                        waitDialog.show()
                        mPresenter.deleteBin(item.id,position)
                    }
                    layRecover?.setOnClickListener {
                        bottomSheetDialog.dismiss()
                        waitDialog.show()
                        mPresenter.recoverBin(item.id,position)
                    }
                    bottomSheetDialog.show()
                } else {
                    // Picks the warning text. For drafts, local_id>0 with id>0 gives other_1,
                    // local_id>0 with id<=0 gives other_2, and otherwise normal. For example, a
                    // draft with local_id 5 and id 0 shows other_2. For other types, local_id>0
                    // gives other_1, and otherwise normal.
                    val deleteTip = if (dataType == 1) {
                        if (item.local_id > 0) {
                            if (item.id > 0) {
                                getString(R.string.delete_chapter_tip_other_1)
                            } else {
                                getString(R.string.delete_chapter_tip_other_2)
                            }
                        } else {
                            getString(R.string.delete_chapter_tip_normal)
                        }
                    } else {
                        if (item.local_id > 0) {
                            getString(R.string.delete_chapter_tip_other_1)
                        } else {
                            getString(R.string.delete_chapter_tip_normal)
                        }
                    }
                    val normalTipDialog = AppCompatDialog(requireContext() )
                    normalTipDialog.setContentView(R.layout.dialog_normal_tip)
                    val tvCancel: TextView? = normalTipDialog.findViewById(R.id.tvCancel)
                    val tvOk: TextView? = normalTipDialog.findViewById(R.id.tvOk)
                    val tvTip: TextView? = normalTipDialog.findViewById(R.id.tvTip)
                    tvTip?.text = deleteTip
                    tvCancel?.setOnClickListener {
                        normalTipDialog.dismiss()
                    }
                    tvOk?.setOnClickListener {
                        // Only types 1 and 2 reach the presenter. Type 3 is handled by the sheet
                        // above, and types 0 and 3 only close the dialog.
                        when (dataType) {
                            0 -> { }
                            1 -> {
                                waitDialog.show()
                                mPresenter.deleteDraft(item.id,position,item.local_id)
                            }
                            2 -> {
                                waitDialog.show()
                                mPresenter.deleteChapter(item.id,position,item.local_id)
                            }
                            3 -> {  }
                        }
                        normalTipDialog.dismiss()
                    }
                    normalTipDialog.show()
                }
            }
        })
        mRecyclerView.adapter = mAdapter
        // Load-more is turned off, so in practice lists only come back through full reloads.
        mRefreshLayout.setOnRefreshListener {
            mPresenter.getChapterList(novelId, dataType, refresh = true, isFirstTime = false)
        }
        mRefreshLayout.setEnableLoadMore(false)
    }

    override fun getChapterListResult(success: Boolean, chapters: MutableList<MyNovelChapterBean>, isRefresh: Boolean) {
        try {
            // Dismissal is delayed 300 ms by a timer instead of happening at once.
            if (waitDialog.isShowing) {
                Observable.timer(300, TimeUnit.MILLISECONDS).subscribe {
                    waitDialog.dismiss()
                }
            }
            // On a successful refresh the list is replaced and the count is shown; for example, 12
            // chapters show 共12章. On failure the count is hidden but the old rows stay.
            if (isRefresh) {
                mRefreshLayout.finishRefresh()
                if (success) {
                    mAdapter?.setData(chapters)
                    if (chapters.size > 0) {
                        layCount.visibility = View.VISIBLE
                        tvCount.text = "共" + chapters.size + "章"
                    } else {
                        layCount.visibility = View.GONE
                    }
                } else {
                    layCount.visibility = View.GONE
                }
            } else {
                // Non-refresh results are added to the end of the list, and an empty batch adds
                // nothing.
                mRefreshLayout.finishLoadMore()
                if (chapters.size > 0) {
                    mAdapter?.addDatas(chapters)
                }
            }
            // The empty state depends on the adapter's whole list, not on this batch alone.
            showLayNone()
        } catch (e: Exception) {
            // Any exception thrown while updating the views is only printed.
            e.printStackTrace()
        }
    }

    private fun showLayNone() {
        // layNone is visible exactly when the adapter holds no rows.
        if ((mAdapter?.dataList?.size as Int) > 0) {
            layNone.visibility = View.GONE
        } else {
            layNone.visibility = View.VISIBLE
        }
    }

    // 删除结果
    override fun deleteResult(success: Boolean, position: Int) {
        // This callback handles both draft or chapter deletes and permanent bin deletes.
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
        if (success) {
            // Removes the row at the position captured when the action started, then redraws the
            // whole list.
            mAdapter?.dataList?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
            showLayNone()
            "删除成功".appToast()
            // Tells the bin fragment (type 3) to reload, including this fragment when it is the
            // bin.
            Bus.send(RefreshBinDataEvent())
        } else {
            "删除失败".appToast()
        }
    }

    // 恢复结果
    override fun recoverBinResult(success: Boolean, position: Int) {
        if (waitDialog.isShowing) {
            waitDialog.dismiss()
        }
        if (success) {
            // A recovered item leaves the bin list; no refresh event is sent from here.
            mAdapter?.dataList?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
            showLayNone()
            "还原成功".appToast()
        } else {
            "还原失败".appToast()
        }
    }
}
