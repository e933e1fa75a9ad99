/*
 * Shows a tabbed set of rank lists built from the RankGroupBean in its arguments. getInstance
 * stores the bean under INTENT_KEY_PARAMS. Once the view exists, initView styles the tabs and
 * initData turns each entry of the bean's list into a RankSimpleFragment page, keyed by the
 * entry's url and labelled with its title. Pages and titles are kept in two parallel lists handed
 * to MyFragmentPagerAdapter, so index i of one matches index i of the other.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.welrara.base.ui.fragment.BaseFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.RankGroupBean
import com.welrara.douhua.ui.adapter.MyFragmentPagerAdapter

import kotlinx.android.synthetic.main.fragment_rank_complex.*

class RankComplexFragment : BaseFragment() {
    companion object {
        const val INTENT_KEY_PARAMS = "params"
        fun getInstance(data: RankGroupBean): Fragment {
            val fragment = RankComplexFragment()
            val bundle = Bundle()
            bundle.putSerializable(INTENT_KEY_PARAMS, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mFragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_rank_complex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        mTabLayout.setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.text_color_6C6C6C),
            ContextCompat.getColor(requireContext(), R.color.sub_color)
        )
    }

    private fun initData() {
        val bean = arguments?.get("params") as RankGroupBean
        // Both lists are emptied first because onViewCreated can run again for the same instance,
        // which would otherwise append a second copy of every tab.
        mFragments.clear()
        titles.clear()
        bean.list.forEach {
            val fragment = RankSimpleFragment()
            val bundle = Bundle()
            bundle.putString("url", it.url)
            fragment.arguments = bundle
            mFragments.add(fragment)
            titles.add(it.title)
        }
        // Keeps up to five pages on each side of the selected one, so with eleven tabs or fewer no
        // page is rebuilt when switching.
        mViewPager.offscreenPageLimit = 5
        mViewPager.adapter = MyFragmentPagerAdapter(childFragmentManager, mFragments, titles)
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
