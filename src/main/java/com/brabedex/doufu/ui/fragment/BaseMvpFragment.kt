/*
 * Fixes the setup order for presenter-based fragments. onCreateView inflates the layout from
 * getLayout(), then calls initPresenter(), where a subclass must assign mPresenter, before the
 * check runs. onViewCreated then passes the inflated root to initView, so view setup can rely on
 * the presenter already existing.
 */
package com.brabedex.doufu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabedex.doufu.presenter.BasePresenter

abstract class BaseMvpFragment<P : BasePresenter<*>> : DiaobaoBaseFragment() {

    protected lateinit var mPresenter: P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //初始化布局文件
        val root = inflater.inflate(getLayout(), container, false)
        //设置presenter，在子类要做初始化
        initPresenter()
        //检查presenter是否已初始化
        checkPresenterIsNull()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化子view
        initView(view)
    }

    private fun checkPresenterIsNull() {
        if (mPresenter == null) {
            throw IllegalStateException("please init mPresenter in initPresenter() method ")
        }
    }

    /**
     * Layout resource inflated against the container without attaching to it.
     */
    protected abstract fun getLayout(): Int

    protected abstract fun initPresenter()

    protected abstract fun initView(rootView: View)

}
