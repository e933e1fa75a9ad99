/*
 * Builds two Retrofit ApiServer instances over one OkHttp client and switches between them; they
 * share disk cache and connection setup and differ only in a RequestInterceptor flag. Each request
 * first passes that application interceptor, which rewrites the host, adds cookies and picks a
 * cache policy. When a request reaches the network, CacheHeaderInterceptor turns the CACHE_KEY
 * header into a response Cache-Control before OkHttp stores it. apiService is shared state:
 * setUseCache changes it for every later caller.
 */
package com.brabedex.doufu.net.retrofit.api;

import android.content.Context;
import android.text.TextUtils;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.weex.http.TFCookieUtil;

import org.apache.http.cookie.Cookie;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiServer 的 Retrofit 客户端。
 * 每个请求地址经过 Constant.changeUrlHost；带 cookie 登录凭证；
 * 接口上的 “DoufuCache:秒数” 头表示结果可缓存多久：setUseCache(true) 时在有效期内直接用缓存
 * （没有网络时也用过期的缓存），setUseCache(false) 时总是请求网络（并刷新缓存）。
 */
public class ApiClient {

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes of disk cache.
     */
    private static final long CACHE_SIZE = 20 * 1024 * 1024;
    private static ApiClient instance;

    /** 当前选用的接口（随 setUseCache 切换） */
    public ApiServer apiService;
    private ApiServer cacheService;
    private ApiServer networkService;

    public static synchronized ApiClient getInstance() {
        // getInstance is synchronized, so concurrent first calls build one client and wait until
        // init has finished.
        if (instance == null) {
            instance = new ApiClient();
            instance.init(WeMediaApplication.applicationContext);
        }
        return instance;
    }

    public ApiClient() {
    }

    public void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheHeaderInterceptor());
        // Without a context there is no disk cache, so FORCE_CACHE lookups get 504 and the offline
        // fallback rethrows.
        if (context != null) {
            builder.cache(new Cache(new File(context.getCacheDir(), "retrofit_cache"), CACHE_SIZE));
        }
        OkHttpClient base = builder.build();
        // newBuilder shares base's cache, pool and network interceptor, so a response fetched by
        // networkService refreshes the entry cacheService later reads.
        cacheService = createService(base.newBuilder().addInterceptor(new RequestInterceptor(true)).build());
        networkService = createService(base.newBuilder().addInterceptor(new RequestInterceptor(false)).build());
        // The cached behaviour is the default until setUseCache(false) is called.
        apiService = cacheService;
    }

    private static ApiServer createService(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(ApiServer.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public ApiClient setUseCache(boolean useCache) {
        // Returns this so calls chain, as in setUseCache(false).getService().
        apiService = useCache ? cacheService : networkService;
        return this;
    }

    /** 记下当前浏览的频道（与 HttpUtil 的做法相同） */
    public ApiClient setSexType(String sexType) {
        // Only "1" and "3" are stored; any other value, or a missing application context, leaves
        // the previous value.
        if (("1".equals(sexType) || "3".equals(sexType)) && WeMediaApplication.applicationContext != null) {
            ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
        }
        return this;
    }

    public ApiServer getService() {
        return apiService;
    }

    /** 改主机、加 cookie、按是否用缓存设定请求的缓存方式 */
    private static class RequestInterceptor implements Interceptor {
        private final boolean useCache;

        RequestInterceptor(boolean useCache) {
            this.useCache = useCache;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // HttpUrl.get throws IllegalArgumentException if the rewritten string isn't a valid
            // http or https URL.
            Request.Builder builder = original.newBuilder()
                    .url(HttpUrl.get(Constant.changeUrlHost(original.url().toString())));
            String cookie = cookieHeader();
            if (!TextUtils.isEmpty(cookie)) {
                // header() replaces any Cookie header the request already had.
                builder.header("Cookie", cookie);
            }
            // Only requests declaring CACHE_KEY may be answered from cache; all others go to the
            // network.
            boolean cacheable = original.header(ApiServer.CACHE_KEY) != null;
            if (!useCache || !cacheable) {
                // FORCE_NETWORK skips reading the cache but still lets the response be stored,
                // which is how useCache false refreshes entries.
                builder.cacheControl(CacheControl.FORCE_NETWORK);
                return chain.proceed(builder.build());
            }
            Request request = builder.build();
            try {
                // Under the normal policy OkHttp answers from an entry still within its max-age
                // and goes to the network otherwise.
                return chain.proceed(request);
            } catch (IOException e) {
                // 没有网络：用缓存（不论是否过期）
                Response cached = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
                // OkHttp answers an only-if-cached miss with a synthetic 504; that response is
                // closed and the original IOException rethrown. Calling proceed twice is allowed
                // because this is an application interceptor.
                if (cached.code() == 504) {
                    cached.close();
                    throw e;
                }
                return cached;
            }
        }

        /**
         * Joins name=value pairs with '; ', so a=1 and b=2 give 'a=1; b=2'. With no cookies the
         * result is '', and no header is sent.
         */
        private static String cookieHeader() {
            List<Cookie> cookies = TFCookieUtil.getCookies().getCookies();
            StringBuilder builder = new StringBuilder();
            for (Cookie cookie : cookies) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            return builder.toString();
        }
    }

    /** 去掉请求上的 DoufuCache 头，并让服务端的结果按其秒数进入缓存 */
    private static class CacheHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String maxAge = request.header(ApiServer.CACHE_KEY);
            // Requests without the header pass through untouched, and their responses keep the
            // server's caching headers.
            if (maxAge == null) {
                return chain.proceed(request);
            }
            // The header is stripped so the server never receives it.
            Response response = chain.proceed(request.newBuilder().removeHeader(ApiServer.CACHE_KEY).build());
            // Unsuccessful responses keep the server's own headers and get no forced lifetime.
            if (!response.isSuccessful()) {
                return response;
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge.trim())
                    .build();
        }
    }
}
