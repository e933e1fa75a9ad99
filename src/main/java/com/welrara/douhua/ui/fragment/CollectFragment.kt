/*
 * Shows the user's saved novels as a pull-to-refresh, load-more list and lets them open, inspect
 * or remove an entry. Dagger injects the presenter, and this fragment registers itself as the
 * presenter's view. Refresh and load-more gestures ask the presenter for data. The results come
 * back through the CollectView callbacks, which replace or extend the adapter's data and toggle
 * the empty-state layout. Removing an entry goes through a bottom-sheet menu, then a confirmation
 * dialog, then the presenter, and the row is only dropped once the presenter reports success.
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
import com.welrara.douhua.data.protocol.novel.NovelCollectBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.CollectPresenter
import com.welrara.douhua.presenter.view.CollectView
import com.welrara.douhua.ui.activity.ChapterActivity
import com.welrara.douhua.ui.activity.NovelDetailActivity
import com.welrara.douhua.ui.adapter.NovelCollectAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_collect.*

class CollectFragment : BaseMvpFragment<CollectPresenter>(),CollectView {



    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent)
            .novelModule(NovelModule()).build().inject(this)
        // Registers this fragment with the presenter so that it can deliver results through the
        // CollectView callbacks below.
        mPresenter.mView = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = NovelCollectAdapter(requireContext(),object:NovelCollectAdapter.OnClickItemMore{
            override fun onClick(item: NovelCollectBean, position: Int) {
                toastDialog(item,position)
            }
        })
        mRecyclerView.adapter = mAdapter
        // Starts the first load as a refresh. The refresh listener passes true so the result
        // replaces the list, and the load-more listener passes false so the next page is appended.
        mRefreshLayout.autoRefresh(0, 0, 0f, false)
        mRefreshLayout.setOnRefreshListener {
            mPresenter.getNovelCollectList(true)
        }
        mRefreshLayout.setOnLoadMoreListener {
            mPresenter.getNovelCollectList(false)
        }
    }

    // This is null until initView runs, so the callbacks use ?. and do nothing with the list
    // before the view exists.
    private var mAdapter: NovelCollectAdapter? = null

    //更多
    fun toastDialog(bean: NovelCollectBean, position: Int){
        val dialog = BottomSheetDialog(requireContext())

        dialog.setContentView(R.layout.dialog_bookshelf_more)

        val tvChapter = dialog.findViewById<TextView>(R.id.tvChapter)
        val tvNovelDetail = dialog.findViewById<TextView>(R.id.tvNovelDetail)
        val tvDelete = dialog.findViewById<TextView>(R.id.tvDelete)

        tvChapter?.setOnClickListener{
            ChapterActivity.startActivity(requireContext(),bean.novel.title,bean.novel_id)
            dialog.dismiss()
        }

        tvNovelDetail?.setOnClickListener{
            NovelDetailActivity.startActivity(requireContext(),bean.novel_id)
            dialog.dismiss()
        }

        tvDelete?.setOnClickListener{
            toastDeleteTipDialog(bean.novel_id,position)
            dialog.dismiss()
        }

        dialog.show()
    }

    // Confirming only asks the presenter to remove the entry. The list changes later, in
    // onCancelNovelCollectResult, using the same position.
    private fun toastDeleteTipDialog(id:Int,position: Int){
        val dialog = AppCompatDialog(context)
        dialog.setContentView(R.layout.dialog_normal_tip)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = dialog.findViewById<TextView>(R.id.tvConfirm)
        tvCancel?.setOnClickListener{
            dialog.dismiss()
        }
        tvConfirm?.setOnClickListener{
            mPresenter.cancelNovelCollect(id,position)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onCancelNovelCollectResult(success: Boolean, position: Int) {
        if(success){
            appToast("删除成功")
            // Removes the row at the position captured when its menu was opened, then rebinds the
            // whole list.
            mAdapter?.dataList?.removeAt(position)
            mAdapter?.notifyDataSetChanged()
        }else{
            appToast("删除失败")
        }
    }

    override fun onGetNovelCollectListResult(list: List<NovelCollectBean>, refresh: Boolean, success: Boolean) {
        try {
            if(refresh) {
                mRefreshLayout.finishRefresh()
                // An empty refresh clears the list and shows the empty layout only if the request
                // succeeded or nothing is shown yet. For example, a failed refresh with 5 rows on
                // screen matches neither branch and keeps those 5 rows.
                if (list.size == 0 && (success || mAdapter?.dataList?.size == 0)) {
                    mAdapter?.setData(list)
                    mRefreshLayout.setEnableLoadMore(false)
                    layNone.visibility = View.VISIBLE
                    return
                }
                if(list.size > 0){
                    mAdapter?.setData(list)
                    mRefreshLayout.setEnableLoadMore(true)
                    layNone.visibility = View.GONE
                }
            }else{
                // Load-more appends whatever arrived, so an empty page adds nothing and only stops
                // the loading indicator.
                mAdapter?.addDatas(list)
                mRefreshLayout.finishLoadMore()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    companion object {
        fun getInstance():Fragment{
            return CollectFragment()
        }
    }
}
