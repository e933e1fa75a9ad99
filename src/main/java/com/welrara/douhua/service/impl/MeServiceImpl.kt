/*
 * Implements MeService as a thin layer over an injected MeRepository. Each method forwards its
 * arguments unchanged to the same-named repository method and returns that result passed through
 * convert(), which yields the Observable type the interface declares. The repository is the only
 * state the class holds.
 */
package com.welrara.douhua.service.impl

import com.welrara.base.ext.convert
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import com.welrara.douhua.data.repository.MeRepository
import com.welrara.douhua.service.MeService
import javax.inject.Inject
import rx.Observable

class MeServiceImpl @Inject constructor() : MeService {

    /**
     * Because the property is lateinit, calling any method before injection completes throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: MeRepository

    override fun getInfo(): Observable<UserBean> {
        return repository.getInfo().convert()
    }

    override fun getBanner(): Observable<ResultListBean<UserBannerBean>> {
        return repository.getBanner().convert()
    }

    override fun getNotifyList(size: Int,page: Int): Observable<ResultListBean<NotifyBean>> {
        return repository.getNotifyList(size,page).convert()
    }

    override fun deleteNotify(id: Int): Observable<ResultIntBean> {
        return repository.deleteNotify(id).convert()
    }

    /**
     * The url and sonId arguments pass straight through, and this layer adds no checks on them.
     */
    override fun getInviteUserList(url:String,size: Int,page: Int,sonId:Int): Observable<ResultListBean<InviteUserBean>> {
        return repository.getInviteUserList(url, size, page, sonId).convert()
    }

    override fun getWalletInfo(): Observable<WalletBean> {
        return repository.getWalletInfo().convert()
    }

    override fun updateAvatar(avatar: String): Observable<ResultIntBean> {
        return repository.updateAvatar(avatar).convert()
    }

    override fun updateNickName(nickName: String): Observable<ResultIntBean> {
        return repository.updateNickName(nickName).convert()
    }
}
