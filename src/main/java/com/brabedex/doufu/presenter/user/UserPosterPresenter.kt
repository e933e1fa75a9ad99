/*
 * Loads the poster for the uid in the intent extra "uid" and hands it to IUserPosterView with a
 * success flag.
 */
package com.brabedex.doufu.presenter.user

import android.app.Activity
import android.content.Intent

import com.brabedex.doufu.model.user.UserDetailModel
import com.brabedex.doufu.model.user.UserPosterBean
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter

class UserPosterPresenter(activity: Activity, view: IUserPosterView, intent: Intent) :
    BasePresenter<IUserPosterView>(activity, view) {
    val model = UserDetailModel(activity)
    val intent = intent
    /**
     * Defaults to 0 when absent; this key differs from the one UserDetailPresenter reads.
     */
    val uid = intent.getIntExtra("uid",0)
    fun getUserPoster(){
        model.getUserPoster(uid,object : BaseSubscriber<UserPosterBean>() {
            override fun onNext(t: UserPosterBean?) {
                super.onNext(t)
                if (t!=null){
                    mView.getUserPosterResult(true,t)
                }else{
                    // A null result or an error both report false with a fresh UserPosterBean, so
                    // the view never receives null.
                    mView.getUserPosterResult(false, UserPosterBean())

                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.getUserPosterResult(false, UserPosterBean())

            }
        })
    }
}
