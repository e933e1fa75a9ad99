/*
 * Declares Retrofit endpoints for the current user's profile, banners, notifications, invitees and
 * wallet, each emitting a BaseResp-wrapped result as an RxJava Observable. Paged lists take size
 * and page. updateNickName and updateAvatar post to the same me/update path, and each sends a
 * single form field, so one changes the name without sending the avatar and the other does the
 * reverse.
 */
package com.welrara.douhua.data.api

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.InviteUserBean
import com.welrara.douhua.data.protocol.me.NotifyBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

/**
 * 我的接口
 */
interface MeApi {

    @GET("me/info")
    fun getInfo(): Observable<BaseResp<UserBean>>

    @GET("me/banner")
    fun getBanner(): Observable<BaseResp<ResultListBean<UserBannerBean>>>

    @GET("notify/list")
    fun getNotifyList(@Query("size") size: Int, @Query("page") page: Int): Observable<BaseResp<ResultListBean<NotifyBean>>>

    /**
     * Form-encoded, so the notification id travels in the request body rather than the query
     * string.
     */
    @FormUrlEncoded
    @POST("notify/delete")
    fun deleteNotify(@Field("id") id: Int): Observable<BaseResp<ResultIntBean>>

    /**
     * 邀请的用户(url为直接或间接邀请列表的地址)
     */
    @GET
    fun getInviteUserList(@Url url: String, @Query("size") size: Int, @Query("page") page: Int, @Query("son_id") sonId: Int): Observable<BaseResp<ResultListBean<InviteUserBean>>>

    @GET("me/wallet")
    fun getWalletInfo(): Observable<BaseResp<WalletBean>>

    /**
     * Sends only the username field. updateAvatar below shares this path but sends avatar instead.
     */
    @FormUrlEncoded
    @POST("me/update")
    fun updateNickName(@Field("username") nickName: String): Observable<BaseResp<ResultIntBean>>

    @FormUrlEncoded
    @POST("me/update")
    fun updateAvatar(@Field("avatar") avatar: String): Observable<BaseResp<ResultIntBean>>
}
