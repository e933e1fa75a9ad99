/*
 * Shows a list of category groups fetched from a URL and, beside it, a child fragment for the
 * selected group. newInstance packs the URL, sex type and load-now flag into arguments.
 * onCreateView reads them and fetches at once only when the flag is true; otherwise initData must
 * be called later. The response builds an adapter whose clicks go to switchFragment, and the first
 * group is shown automatically. Child fragments are cached by position, created once, and then
 * only hidden or shown.
 */
package com.brabedex.doufu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.bean.base.BaseResponseBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryGroupBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryGroupGson
import com.brabedex.doufu.net.retrofit.api.ApiClient
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.ui.adapter.NovelCategoryGroupAdapter

class CategoryFragment : DiaobaoBaseFragment() {

    /**
     * Keyed by list position, not by group, so a reload with a different order reuses the fragment
     * already cached at that index.
     */
    var cache: MutableMap<Int, Fragment> = mutableMapOf()
    var sexType = "1"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_category, container, false)
        // Arguments must come from newInstance; a missing bundle or key makes these casts throw.
        sexType = arguments!!.get("intent_key_sex_type") as String
        var isLoad = arguments!!.get("intent_key_load_data_now") as Boolean
        if (isLoad) {
            initData();
        }
        return root
    }

    /**
     * Public so a caller can start the fetch later. Each call sends a new request and replaces the
     * adapter.
     */
    fun initData() {
        var url = arguments!!.get("URL") as String
        getCategoryGroup(url)
    }

    fun getCategoryGroup(url: String) {
        ApiClient.getInstance().apiService.getNovelCategoryGroupByUrl(url)
            .compose(RxJavaHelper.observeOnMainThread(activity))
            .subscribe(object : BaseSubscriber<BaseResponseBean<NovelCategoryGroupGson>>() {
                override fun onNext(t: BaseResponseBean<NovelCategoryGroupGson>?) {
                    super.onNext(t)
                    // requireView throws if the response arrives after the view is gone, so the
                    // response must come while the view exists.
                    requireView().findViewById<RecyclerView>(R.id.rvGroup).layoutManager =
                        LinearLayoutManager(context)

                    // The list may be null when the response or its data is null, and it is passed
                    // to the adapter as-is.
                    val list = t?.data?.list
                    var adapter = NovelCategoryGroupAdapter(list)
                    adapter.setOnItemClickListen(object : NovelCategoryGroupAdapter.OnItemClick {
                        override fun onClick(i: Int, bean: NovelCategoryGroupBean?) {
                            switchFragment(i, bean)
                        }

                    })

                    requireView().findViewById<RecyclerView>(R.id.rvGroup).adapter = adapter
                    // Selects the first group automatically; for an empty or null list getOrNull
                    // gives null and switchFragment does nothing.
                    switchFragment(0, t?.data?.list?.getOrNull(0))

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_LONG).show()
                }

            })
    }


    internal fun switchFragment(position: Int, item: NovelCategoryGroupBean?) {
        // A null item leaves the current child unchanged.
        if (item == null) return
        val transaction = childFragmentManager.beginTransaction()
        // 隐藏所有的fragment
        for ((_, value) in cache) {
            transaction.hide(value)
        }

        if (cache.containsKey(position).not()) {
            val f = CategoryChildFragment.newInstance(item)
            cache[position] = f
            // Added to the container only the first time this position is chosen.
            transaction.add(com.welrara.douhua.R.id.layContent, f)
        }
        cache[position]?.let { transaction.show(it) }
        // commit schedules the transaction on the main thread instead of running it immediately.
        transaction.commit()
    }

    companion object {

        /**
         * The bundle keys here must match the ones read in onCreateView and initData.
         */
        fun newInstance(url: String, sexType: String, loadDataNow: Boolean): CategoryFragment {
            val f = CategoryFragment()
            val b = Bundle()
            b.putString("URL", url)
            b.putBoolean("intent_key_load_data_now", loadDataNow)
            b.putString("intent_key_sex_type", sexType)
            f.arguments = b
            return f
        }
    }
}
