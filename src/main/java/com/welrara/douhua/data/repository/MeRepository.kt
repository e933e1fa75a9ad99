/*
 * Forwards the user-profile, banner, notification, invitation, wallet and account-edit requests to
 * MeApi. Each method builds a fresh MeApi proxy through RetrofitFactory's shared instance and
 * returns its Observable unchanged. Scheduling, unwrapping BaseResp and error handling are left to
 * whoever subscribes. No fields are kept, so the calls can be made in any order and from any
 * injected instance.
 */
package com.welrara.douhua.data.repository

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.base.net.retrofit.RetrofitFactory
import com.welrara.douhua.data.api.MeApi
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import javax.inject.Inject
import rx.Observable

/**
 *  @文件名:   MeRepository
 *  @描述：    我的业务接口
 */
class MeRepository @Inject constructor(){
    fun getInfo(): Observable<BaseResp<UserBean>> {
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .getInfo()
    }

    fun getBanner():Observable<BaseResp<ResultListBean<UserBannerBean>>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .getBanner()
    }

    /**
     * size is passed before page, and the rows arrive wrapped in ResultListBean.
     */
    fun getNotifyList(size:Int,page:Int):Observable<BaseResp<ResultListBean<NotifyBean>>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .getNotifyList(size,page)
    }

    fun deleteNotify(id:Int):Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .deleteNotify(id)
    }

    /**
     * Like HomeRepository.getMoreNovel, the endpoint is supplied in url. sonId is forwarded after
     * size and page without any check in this class.
     */
    fun getInviteUserList(url:String,size:Int,page:Int,sonId:Int):Observable<BaseResp<ResultListBean<InviteUserBean>>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .getInviteUserList(url, size,page, sonId)
    }

    fun getWalletInfo():Observable<BaseResp<WalletBean>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .getWalletInfo()
    }

    /**
     * Only the new nickname is sent, and the reply is a ResultIntBean. updateAvatar below has the
     * same shape, sending just the avatar string.
     */
    fun updateNickName(nickName:String):Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .updateNickName(nickName)
    }

    fun updateAvatar(avatar:String):Observable<BaseResp<ResultIntBean>>{
        return RetrofitFactory.getInstance().create(MeApi::class.java)
            .updateAvatar(avatar)
    }

}
