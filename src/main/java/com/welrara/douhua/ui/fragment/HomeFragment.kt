/*
 * Runs the home screen: a RecyclerView with three fixed header cards above a feed list, driven by
 * HomePresenter through the HomeView callbacks. After Dagger injection links the presenter back to
 * this fragment, onViewCreated builds the list and asks for cached banner and list data, then
 * fresh network data. Pull-to-refresh requests both again and resets the presenter's page, while
 * load-more asks for more items. Results come back through the onGet callbacks, which fill the
 * adapter or banner card and stop the matching spinner.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.data.protocol.home.BannerBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.injection.component.DaggerHomeComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.presenter.HomePresenter
import com.welrara.douhua.presenter.view.HomeView
import com.welrara.douhua.ui.activity.SearchActivity
import com.welrara.douhua.ui.adapter.HomeAdapter
import com.welrara.douhua.ui.view.home.CardBannerView
import com.welrara.douhua.ui.view.home.CardEntranceView
import com.welrara.douhua.ui.view.home.CardVipView
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView{

    // Nullable because it is built only when context is non-null; callbacks use ?. so data is
    // dropped if it is missing.
    private var mAdapter: HomeAdapter? = null
    // Set in initView; onGetBannerResult must not run before initView or it throws.
    private lateinit var bannerView: CardBannerView

    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(mActivityComponent)
                .homeModule(HomeModule()).build().inject(this)
        // The presenter needs its view set here, before onViewCreated makes any request.
        mPresenter.mView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_home,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Disk reads are requested before the network calls for the same data.
        mPresenter.getBannerFromDisk()
        mPresenter.getListFromDisk()
        mPresenter.getBanner()
        mPresenter.getList()
    }

    private fun initView(){
        val layoutManager = LinearLayoutManager(context)
        layoutManager.initialPrefetchItemCount = 5
        layoutManager.isItemPrefetchEnabled = true
        requireView().mRecyclerView!!.layoutManager = layoutManager
        requireView().mRecyclerView!!.setItemViewCacheSize(30)
        requireView().mRecyclerView!!.setHasFixedSize(true)
        requireView().mRecyclerView!!.isNestedScrollingEnabled = false
        bannerView = CardBannerView(requireActivity())
        // Headers appear above the list in the order added: VIP card, banner, then entrance card.
        requireView().mRecyclerView!!.addHeaderView(CardVipView(requireContext()))
        requireView().mRecyclerView!!.addHeaderView(bannerView)
        requireView().mRecyclerView!!.addHeaderView(CardEntranceView(requireContext()))
        mAdapter = context?.let { HomeAdapter(it) }
        requireView().mRecyclerView!!.adapter = mAdapter
        requireView().mRefreshLayout.setOnRefreshListener {
            mPresenter.getBanner()
            mPresenter.getList()
            // Resets the presenter's page counter after a full refresh is requested.
            mPresenter.page = 0
        }
        requireView().mRefreshLayout.setOnLoadMoreListener {
            mPresenter.getMoreNovel()
        }
        requireView().laySearch.setOnClickListener {
            requireContext().addEvent("home_search")
            SearchActivity.startActivity(requireContext())
        }
    }

    override fun onGetBannerResult(result: List<BannerBean>) {
        bannerView.initData(result)
    }

    override fun onGetList(result: List<HomeListBean<*>>) {
        mAdapter?.setData(result.toMutableList())
        finishLoad()
    }

    override fun onGetMoreList(result: List<HomeListBean<*>>) {
        mAdapter?.setData(result.toMutableList())
        requireView().mRefreshLayout.finishLoadMore()
    }

    // Stops the load-more spinner on failure so another load-more can start.
    override fun onGetMoreListError() {
        requireView().mRefreshLayout.finishLoadMore()
    }

    override fun onGetListError() {
        finishLoad()
    }

    // Hides the first-load overlay and ends pull-to-refresh. requireView throws
    // IllegalStateException if a result arrives after the view is destroyed, so the catch prints
    // it instead of crashing.
    private fun finishLoad(){
        try {
            requireView().rlLoading.visibility = View.GONE
            requireView().mRefreshLayout.finishRefresh()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
