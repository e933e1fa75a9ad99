/*
 * Shows a paged list of novel details loaded from a URL passed in the fragment arguments.
 * onCreateView wires the refresh layout so that pull-to-refresh calls getData(true) and load-more
 * calls getData(false), then starts an automatic refresh. getData sends page and size as GET
 * parameters and, on success, advances page and hands the parsed list to updateUI. updateUI
 * replaces or appends adapter data, ends the matching animation and shows or hides the empty view.
 * The page counter is shared state: a refresh resets it to 1 and each parsed response increments
 * it.
 */
package com.brabedex.doufu.ui.fragment.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brabedex.doufu.R
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.ui.adapter.StoryAdapter
import com.brabedex.doufu.ui.fragment.DiaobaoBaseFragment
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

class StoryMainFragment : DiaobaoBaseFragment() {

    lateinit var adapter: StoryAdapter
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var layNone: View

    val size: Int = 20
    var page: Int = 1
    lateinit var url: String

    companion object {
        /**
         * Stores url under the "URL" key that onCreateView reads back; a fragment built without
         * this factory has null arguments, and the non-null assertion there throws.
         */
        fun newInstance(url: String): StoryMainFragment {
            val fragment = StoryMainFragment()
            val bundle = Bundle()
            bundle.putString("URL", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_story_main, container, false)

        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout)
        layNone = view.findViewById(R.id.layNone)

        // This must be set before autoRefresh below, because getData reads url.
        url = arguments!!.get("URL") as String

        adapter = StoryAdapter(context!!)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }
        })
        mRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                getData(false)
            }
        })
        // Fires the refresh listener, so the first page loads without user action.
        mRefreshLayout.autoRefresh()
        return view
    }

    /**
     * A refresh restarts at page 1; a load-more sends the current page, which the previous
     * successful response has already advanced.
     */
    fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val params: MutableMap<String, Any> = linkedMapOf()
        params["size"] = size
        params["page"] = page
        TFHttpUtil.requestGet(url,
            params,
            object : TFHttpResponse {
                override fun onResponse(obj: JSONObject?, e: TFHttpError?) {
                    try {
                        var data = obj!!.getJSONObject("data")
                        // Incremented only after "data" is found, so the next load-more asks for
                        // the following page: a refresh requests page 1, page becomes 2, and
                        // load-more then requests page 2.
                        page++
                        updateUI(isRefresh, GsonUtil.jsonToList(data.getJSONArray("list").toJSONString(), Array<NovelDetailBean>::class.java))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A null obj or a missing "data" or "list" lands here, and the matching
                        // animation is still ended so the layout does not stay in its loading
                        // state.
                        if (isRefresh) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadmore()
                    }

                }
            })
    }

    fun updateUI(isRefresh: Boolean, list: List<NovelDetailBean>) {
        var list2 = ArrayList(list)
        // A page shorter than size is taken as the last one: 12 items disable load-more, while
        // exactly 20 keep it enabled.
        if (list2.size < size) {
            mRefreshLayout.setEnableLoadmore(false)
        } else {
            mRefreshLayout.setEnableLoadmore(true)
        }

        if (isRefresh) {
            adapter.setData(list2)
            mRefreshLayout.finishRefresh()
        } else {
            adapter.addData(list2)
            mRefreshLayout.finishLoadmore()
        }

        // This tests the adapter's whole list, so an empty appended page leaves the empty view
        // hidden when earlier items exist.
        if (adapter.dataList.size > 0) {
            layNone.visibility = View.GONE
        } else {
            layNone.visibility =View.VISIBLE
        }

    }

}
