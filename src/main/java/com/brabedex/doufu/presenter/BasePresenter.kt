/*
 * Base presenter holding an activity and a view that subclasses may reassign.
 */
package com.brabedex.doufu.presenter

import android.app.Activity

abstract class BasePresenter<V : BaseView>(context: Activity, view: V) {
    var mView: V
        protected set
    var mContext: Activity
        protected set

    init {
        mContext = context
        mView = view
    }
}
