/*
 * Builds one Retrofit instance for the app at class load and hands out service interfaces from it.
 * An OkHttp interceptor rewrites each request's URL through Constant.changeUrlHost and adds the
 * token, app version and device id headers. Responses are parsed with Gson and wrapped in Rx 1
 * observables.
 */
package com.welrara.base.net.retrofit

import com.brabedex.doufu.constant.Constant
import com.welrara.base.BaseApplication
import com.welrara.base.BaseConstant
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.base.utils.ApplicationUtils
import com.welrara.base.utils.DeviceIdUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit工厂，单例：请求地址经Constant.changeUrlHost，并带上与WYHttpManager相同的header
 */
class RetrofitFactory private constructor() {

    companion object {
        @JvmField
        val instance: RetrofitFactory = RetrofitFactory()

        @JvmStatic
        fun getInstance(): RetrofitFactory {
            return instance
        }
    }

    private val retrofit: Retrofit

    init {
        // Headers are read on every request, so a token saved after startup applies to the next
        // call. With no saved token, the header value is an empty string.
        val interceptor = Interceptor { chain ->
            val request = chain.request().newBuilder()
                .url(Constant.changeUrlHost(chain.request().url().toString()))
                .addHeader("token", AppPrefsUtils.getString("sp_key_token"))
                .addHeader("X-App-Ver", ApplicationUtils.getVersionName())
                .addHeader("X-Device-Id", DeviceIdUtils.getDeviceId(BaseApplication.context))
                .build()
            chain.proceed(request)
        }
        // Connecting and reading each time out after 10 seconds.
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(BaseConstant.SERVICE_ADDRESS)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(client)
            .build()
    }

    /**
     * 创建接口实例
     */
    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }
}
