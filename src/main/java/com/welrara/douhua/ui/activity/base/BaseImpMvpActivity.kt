package com.welrara.douhua.ui.activity.base

import com.welrara.base.presenter.BasePresenter
import com.welrara.base.ui.activity.BaseMvpActivity

/**
 * 豆花MVP页面基类：创建时由各业务Component注入Presenter
 */
abstract class BaseImpMvpActivity<T : BasePresenter<*>> : BaseMvpActivity<T>()
