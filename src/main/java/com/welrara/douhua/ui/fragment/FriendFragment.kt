/*
 * Shows a paginated, pull-to-refresh list of invited friends along with a total count. The factory
 * methods store a url and, optionally, an id and an indirect flag in the arguments. onViewCreated
 * copies them into fields, and every presenter request uses them. The indirect flag is fixed into
 * the adapter when it is built. Results return through onGetFriendList, which updates the count
 * label, the list and the empty-state layout.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.injection.component.DaggerMeComponent
import com.welrara.douhua.injection.module.MeModule
import com.welrara.douhua.presenter.FriendPresenter
import com.welrara.douhua.presenter.view.FriendView
import com.welrara.douhua.ui.adapter.FriendAdapter
import kotlinx.android.synthetic.main.fragment_friend.*

class FriendFragment : BaseMvpFragment<FriendPresenter>(),FriendView {


    // Filled from arguments; both factories set it.
    private var url:String = ""
    // Stays 0 when the single-argument factory is used, because that factory stores no id.
    var sonId:Int = 0
    // Stays false when absent, and is read only once, when the adapter is built.
    var indirect = false

    override fun injectComponent() {
        DaggerMeComponent.builder().activityComponent(mActivityComponent)
            .meModule(MeModule()).build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before initView, because the adapter takes indirect at
        // construction.
        url = arguments?.get("url") as String
        if(arguments?.containsKey("id") as Boolean){
            sonId = arguments?.get("id") as Int
        }
        if(arguments?.containsKey("indirect") as Boolean){
            indirect = arguments?.get("indirect") as Boolean
        }
        initView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = FriendAdapter(requireContext(),indirect)

        mRecyclerView.adapter = mAdapter
        mRefreshLayout.autoRefresh(0, 0, 0f, false)
        mRefreshLayout.setOnRefreshListener {
            mPresenter.getFriendList(url,sonId,true)
        }
        mRefreshLayout.setOnLoadMoreListener {
            mPresenter.getFriendList(url,sonId,false)
        }
    }

    private var mAdapter: FriendAdapter? = null


    override fun onGetFriendList(list: MutableList<InviteUserBean>, total: Int, refresh: Boolean) {
        try {
            if(refresh){
                // The count comes from the server total and is updated on every refresh, even an
                // empty one.
                tvCount.text = "${total}位好友"
                // The empty layout appears only when both the adapter and the refreshed page are
                // empty. With 3 rows shown and an empty refresh, neither branch runs, so the 3
                // rows and the load-more state stay as they are.
                if(mAdapter != null && mAdapter!!.dataList?.size == 0 && list.size == 0){
                    mRefreshLayout.setEnableLoadMore(false)
                    layNone.visibility = View.VISIBLE
                }
                else if(list.size > 0){
                    mAdapter?.setData(list)
                    mRefreshLayout.setEnableLoadMore(true)
                    layNone.visibility = View.GONE
                }
                mRefreshLayout.finishRefresh()

            }else {
                // A load-more page is appended as is, and the indicator is stopped even if the
                // page was empty.
                mAdapter?.addDatas(list)
                mRefreshLayout.finishLoadMore()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Top-level list: no id or indirect flag, so they default to 0 and false.
         */
        fun getInstance(url:String):Fragment{
            val fragment = FriendFragment()
            val bundle = Bundle()
            bundle.putString("url",url)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Bundle key for the flag. onViewCreated reads the same string literally.
         */
        const val INDIRECT = "indirect"

        /**
         * Used for a nested list, passing the id and whether the friends are indirect.
         */
        fun getInstance(url:String,id:Int,indirect:Boolean):Fragment{
            val fragment = FriendFragment()
            val bundle = Bundle()
            bundle.putString("url",url)
            bundle.putInt("id",id)
            bundle.putBoolean(INDIRECT,indirect)
            fragment.arguments = bundle
            return fragment
        }
    }
}
