/*
 * Loads one user's profile for the uid in the intent extra "intent_key_uid", passes it to
 * IUserDetailView and caches its share info, follow state and nickname. attentionUser follows or
 * unfollows according to that cached state and reports (was an unfollow, success) to the view.
 * getShareBean reads only the cached ShareBean, so it carries server values only after
 * getUserDetail has succeeded.
 */
package com.brabedex.doufu.presenter.user

import android.app.Activity
import android.content.Intent

import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean
import com.brabedex.doufu.model.user.ShareBean
import com.brabedex.doufu.model.user.UserDetailBean
import com.brabedex.doufu.model.user.UserDetailModel
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter

class UserDetailPresenter(activity: Activity, view: IUserDetailView, intent: Intent) :
    BasePresenter<IUserDetailView>(activity, view) {
    val model = UserDetailModel(activity)
    val intent = intent
    /**
     * Defaults to 0 when the extra is absent; used by every request here.
     */
    val uid = intent.getIntExtra("intent_key_uid",0)
    var hasAttention = false
    /**
     * Empty ShareBean until a profile loads; getShareBean reads from it.
     */
    var shareInfo = ShareBean()
    var nickname = ""
    fun getUserDetail(){
        model.getUserDetail(uid,object : BaseSubscriber<UserDetailBean>() {
            override fun onNext(t: UserDetailBean) {
                super.onNext(t)
                // Fields are updated only while a view is attached, so share info, follow state
                // and nickname keep their previous values otherwise.
                if (mView!=null){
                    shareInfo = t.shareInfo
                    mView.getUserDetailResult(t)
                    // A following count of 0 means not followed; any positive value, e.g. 2, means
                    // followed.
                    hasAttention = t.following>0
                    nickname = t.userInfo.nickname
                }
            }
        })
    }
    fun attentionUser()  {
        if (hasAttention) {//已关注,取消关注
            model.cancelAttentionUser(uid, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    // Only an explicit true counts; null, false or an error report failure and
                    // keep hasAttention as it was.
                    if (t != null && t) {
                        hasAttention = false
                        mView.attentionUser(true,true)
                    } else {
                        mView.attentionUser(true,false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.attentionUser(true,false)
                }

            })
        } else {//未关注，关注
            model.attentionUser(uid, object : BaseSubscriber<NovelAttentionBean>() {
                override fun onNext(t: NovelAttentionBean?) {
                    super.onNext(t)
                    // Any non-null bean counts as a successful follow.
                    if (t != null) {
                        hasAttention = true
                        mView.attentionUser(false,true)
                    } else {
                        mView.attentionUser(false,false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.attentionUser(false,false)

                }

            })

        }
    }
    fun getShareBean(socialType: Int): ShareBeansInfo {
        val data = ShareBeansInfo()
        data.dataType = 1
        // Types 1, 4 and 5 share the recommend text; every other value, including 0, uses the
        // description.
        when (socialType) {
            1 -> {
                data.shartText = shareInfo.recommend_text
            }
            4 -> {
                data.shartText = shareInfo.recommend_text
            }
            5 -> {
                data.shartText = shareInfo.recommend_text
            }
            else -> data.shartText = shareInfo.description
        }
        data.imagUrl = shareInfo.cover
        data.title = shareInfo.title
        data.shareUrl = shareInfo.url


        return data
    }
}
