/*
 * Declares a Retrofit multipart POST that uploads one image part and emits the server's
 * BaseResp-wrapped UploadImage as an RxJava Observable.
 */
package com.welrara.douhua.data.api

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.douhua.data.protocol.UploadImage
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rx.Observable

/**
 * 通用接口
 */
interface CommonApi {

    @Multipart
    @POST("upload/image")
    fun uploadImage(@Part file: MultipartBody.Part): Observable<BaseResp<UploadImage>>
}
