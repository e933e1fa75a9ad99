/*
 * Activity base class that builds a lifecycle-bound component for itself before subclasses inject
 * their presenter.
 */
package com.welrara.base.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brabedex.doufu.presenter.BaseView
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.base.injection.component.LifecycleActivityComponent
import com.welrara.base.presenter.BasePresenter
import javax.inject.Inject

/**
 * MVP的Activity基类：创建时注入Presenter
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : AppCompatActivity(), BaseView {

    @Inject
    lateinit var mPresenter: T

    lateinit var mActivityComponent: ActivityComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity serves as both the Context and the lifecycle owner. This step must come
        // before injectComponent, which subclasses use to read mActivityComponent, and mPresenter
        // stays unset until then.
        mActivityComponent = LifecycleActivityComponent(this, this)
        injectComponent()
    }

    /**
     * Dagger注册
     */
    abstract fun injectComponent()
}
