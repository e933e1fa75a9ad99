/*
 * Fragment base class that builds a page component and runs injection each time its view is
 * created.
 */
package com.welrara.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabedex.doufu.presenter.BaseView
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.base.injection.component.LifecycleActivityComponent
import com.welrara.base.presenter.BasePresenter
import javax.inject.Inject

/**
 * MVP的Fragment基类：创建时注入Presenter
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {

    @Inject
    lateinit var mPresenter: T

    lateinit var mActivityComponent: ActivityComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The Context is the host activity, while the lifecycle events are the fragment's own.
        // requireActivity throws if the fragment is not attached. Injection runs before
        // super.onCreateView, so the presenter is ready when the view is built.
        mActivityComponent = LifecycleActivityComponent(requireActivity(), this)
        injectComponent()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Dagger注册
     */
    abstract fun injectComponent()
}
