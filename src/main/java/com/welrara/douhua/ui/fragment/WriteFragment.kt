/*
 * Shows the user's own novels in a horizontally paged Gallery and keeps that list in step with
 * pull-to-refresh and bus events. The injected presenter is given this view and then fetches the
 * list, both when the view is set up and on every refresh trigger. It hands results back through
 * getNovelListResult, which stops the refresh animations and then either binds the adapter or
 * toggles the empty layout. Subscriptions registered in initObserve update, delete or reload
 * items, and they are dropped in onDestroyView.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Gallery
import android.widget.TextView

import com.welrara.base.event.BaseEventBean
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.event.NovelDeleteEvent
import com.welrara.douhua.event.NovelSettingEvent
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.WriteMainView
import com.welrara.douhua.presenter.write.WriteMainPresenter
import com.welrara.douhua.ui.activity.CreateNovelStepOneActivity
import com.welrara.douhua.ui.adapter.WriteMainViewPagerAdapter
import com.welrara.douhua.widgets.SideSlipHeadView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hzn.lib.EasyPullLayout

class WriteFragment : BaseMvpFragment<WriteMainPresenter>(),WriteMainView{

    private lateinit var mAdapter:WriteMainViewPagerAdapter
    private lateinit var mViewPager:Gallery
    private lateinit var tvAddNovel:TextView

    override fun injectComponent() {
        DaggerWriteComponent.builder().activityComponent(mActivityComponent)
            .writeModule(WriteModule()).build().inject(this)
        // Links the presenter back to this fragment so its results reach getNovelListResult; this
        // must run after inject, which is what sets mPresenter.
        mPresenter.mView = this
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_write, container, false)
        mViewPager = view.findViewById(R.id.mViewPager)
        // The adapter is created here but attached to the Gallery only in getNovelListResult, once
        // a non-empty list arrives.
        mAdapter = WriteMainViewPagerAdapter(requireContext())
        tvAddNovel = view.findViewById(R.id.tvAddNovel)
        tvAddNovel.setOnClickListener {
            CreateNovelStepOneActivity.startActivity(requireContext())
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run here rather than in onCreateView because they use view!!, which is only
        // non-null once onCreateView has returned.
        init()
        initObserve()
    }

    private fun init() {
        mPresenter.getNovelList()
        // For pull type 0, a fraction of exactly 1f marks the header ready and anything less puts
        // it back to idle; other types are ignored.
        view!!.findViewById<EasyPullLayout>(R.id.layEpl).setOnPullListener { type, fraction, isFling ->
            if (type == 0) {
                if (fraction == 1f) {
                    view!!.findViewById<SideSlipHeadView>(R.id.layHeadView).ready()
                } else {
                    view!!.findViewById<SideSlipHeadView>(R.id.layHeadView).idle()
                }
            }
        }
        // Every trigger reloads the list, and only which == 0 also plays the header animation;
        // both animations are stopped again in getNovelListResult.
        view!!.findViewById<EasyPullLayout>(R.id.layEpl).setOnTriggerListener { which ->
            if (which == 0) {
                view!!.findViewById<SideSlipHeadView>(R.id.layHeadView).triggered()
            }
            mPresenter.getNovelList()
        }
    }


    private fun initObserve() {
        Bus.observe<NovelSettingEvent>().subscribe {
            // Only a positive position is patched in place; position 0 or below refetches the
            // whole list instead, so position 2 updates item 2 while position 0 reloads
            // everything.
            if (it.position > 0 && mAdapter != null) {
                mAdapter.updateItem(it.model,it.position)
            } else {
                mPresenter.getNovelList()
            }
        }.registerInBus(this)
        Bus.observe<NovelDeleteEvent>().subscribe {
            // A negative position is ignored and nothing is reloaded.
            if (it.position > -1) {
                mAdapter.deleteItem(it.novelId,it.position)
            }
        }.registerInBus(this)
        Bus.observe<BaseEventBean>().subscribe {
            // Other BaseEventBean tags pass through without effect.
            if (it.tag == "event_tag_create_novel_success") {
                mPresenter.getNovelList()
            }
        }.registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes all three subscriptions registered under this fragment so events no longer touch
        // a destroyed view; a recreated view registers them again in initObserve.
        Bus.unregister(this)
    }


    override fun getNovelListResult(list: List<MyNovelBean>) {
        // getView()!! throws if the result arrives after the view is gone; any exception here is
        // only printed.
        try {
            getView()!!.findViewById<EasyPullLayout>(R.id.layEpl).stop()
            getView()!!.findViewById<SideSlipHeadView>(R.id.layHeadView).stop()
            if (list.isNotEmpty()) {
                mViewPager.adapter = mAdapter
                mAdapter.setDatas(list)
                getView()!!.findViewById<View>(R.id.layNone).visibility = View.GONE
            } else {
                // An empty result keeps what the adapter already shows, and layNone appears only
                // when the adapter is empty too; a refresh returning an empty list after three
                // novels were shown leaves those three visible.
                if (mAdapter.mList !=null && mAdapter.mList.isNotEmpty()) {
                    getView()!!.findViewById<View>(R.id.layNone).visibility = View.GONE
                } else {
                    getView()!!.findViewById<View>(R.id.layNone).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
