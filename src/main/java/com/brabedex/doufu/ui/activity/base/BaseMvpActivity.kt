/*
 * Provides a base for presenter-driven activities. onCreate sets the subclass layout, lets the
 * subclass create mPresenter from the launching intent, and then calls initView, so views can use
 * the presenter.
 */
package com.brabedex.doufu.ui.activity.base

import android.content.Intent
import android.os.Bundle
import com.brabedex.doufu.presenter.BasePresenter

abstract class BaseMvpActivity<P : BasePresenter<*>> : DiaobaoBaseActivity() {
    /**
     * Set only by subclasses, inside initPresenter, before initView runs.
     */
    lateinit var mPresenter: P
        protected set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        val intent = intent
        initPresenter(intent)
        checkPresenterIsNull()
        initView()
    }

    private fun checkPresenterIsNull() {
        //判空
        if (mPresenter == null) {
            throw IllegalStateException("please init mPresenter in initPresenter() method ")
        }
    }

    protected abstract fun initView()

    protected abstract fun getLayout(): Int

    protected abstract fun initPresenter(intent: Intent)
}
