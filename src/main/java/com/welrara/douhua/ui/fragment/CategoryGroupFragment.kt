/*
 * Shows one category group as a side list of subcategories next to a content area that holds one
 * CategoryFragment per subcategory. Selecting a row moves the select flag, updates currGroupPos
 * and calls switchFragment. switchFragment creates a child fragment on its first visit and
 * afterwards only hides and shows existing ones, so each subcategory keeps its loaded list.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.ui.fragment.BaseFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategoryBean
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.ui.adapter.CategoryGroupAdapter
import kotlinx.android.synthetic.main.fragment_group_category.*

class CategoryGroupFragment : BaseFragment() {

    // Index of the selected row; it starts at 0 because the first subcategory is selected on load.
    private var currGroupPos = 0
    // Child fragments keyed by subcategory name; two subcategories with the same name would share
    // one fragment.
    private val fragmentMap = LinkedHashMap<String, Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_group_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val data = (arguments?.getSerializable(INTENT_CATEGORY_DATA) as CategoryGroupBean?)
        if (data != null) {
            val adapter = CategoryGroupAdapter(requireContext())
            rvGroup.layoutManager = LinearLayoutManager(requireContext())
            rvGroup.adapter = adapter
            // Requires at least one subcategory, since index 0 is used directly below.
            adapter.setData(data.subCategorys)
            data.subCategorys[0].select = true
            switchFragment(data.subCategorys[0])
            adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<CategoryBean> {
                override fun onItemClick(item: CategoryBean, position: Int) {
                    // Tapping the row that is already selected does nothing, so its fragment is
                    // neither re-shown nor rebuilt.
                    if (position != currGroupPos) {
                        adapter.dataList[currGroupPos].select = false
                        adapter.dataList[position].select = true
                        currGroupPos = position
                        adapter.notifyDataSetChanged()
                        switchFragment(item)
                    }
                }
            })
        }
    }

    private fun switchFragment(item: CategoryBean) {
        val ft = childFragmentManager.beginTransaction()
        // Every cached fragment is hidden first, and only the chosen one is shown again within the
        // same transaction.
        fragmentMap.forEach { ft.hide(it.value) }
        // On the first visit the fragment is created and added to mContent; later visits reuse it
        // and keep its state.
        if (!fragmentMap.containsKey(item.name)) {
            val fragment = CategoryFragment.getInstance(item)
            fragmentMap[item.name] = fragment
            ft.add(R.id.mContent, fragment)
        }
        fragmentMap[item.name]?.let { ft.show(it) }
        // commit is asynchronous, so the switch takes effect after this call returns.
        ft.commit()
    }

    companion object {
        private const val INTENT_CATEGORY_DATA = "intent_category_data"

        /**
         * Packs the group into the arguments under INTENT_CATEGORY_DATA, which initView reads
         * back.
         */
        fun getInstance(data: CategoryGroupBean): Fragment {
            val fragment = CategoryGroupFragment()
            val bundle = Bundle()
            bundle.putSerializable(INTENT_CATEGORY_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
