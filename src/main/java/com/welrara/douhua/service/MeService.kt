/*
 * Declares the user's account operations as RxJava 1 Observables: profile, banners, paged
 * notifications with deletion, paged invitee lists, wallet, and avatar and nickname updates. Lists
 * come back wrapped in ResultListBean, and every write returns ResultIntBean.
 */
package com.welrara.douhua.service

import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import rx.Observable

interface MeService {
    fun getInfo(): Observable<UserBean>
    fun getBanner(): Observable<ResultListBean<UserBannerBean>>
    fun getNotifyList(size: Int,page: Int): Observable<ResultListBean<NotifyBean>>
    fun deleteNotify(id: Int): Observable<ResultIntBean>
    /**
     * Unlike the other paged calls, the caller supplies the endpoint url here, together with
     * sonId.
     */
    fun getInviteUserList(url:String,size: Int,page: Int,sonId:Int): Observable<ResultListBean<InviteUserBean>>
    fun getWalletInfo(): Observable<WalletBean>
    fun updateAvatar(avatar: String): Observable<ResultIntBean>
    fun updateNickName(nickName: String): Observable<ResultIntBean>
}
