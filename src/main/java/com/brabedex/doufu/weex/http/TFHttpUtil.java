/*
 * Sends JSON GET and form POST requests, plus file downloads, over one shared OkHttp client. Every
 * request runs through fullUrl (base host for relative paths, then Constant.changeUrlHost) and
 * newRequest (Cookie header), is enqueued on OkHttp's threads, and reports through callBack on the
 * main thread. Each request ends in exactly one callback: parsed JSON with a null error, or null
 * JSON with a TFHttpError holding the HTTP status, or -1 for a bad URL or an I/O, parse or write
 * failure.
 */
package com.brabedex.doufu.weex.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.net.retrofit.api.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weex 页面和原生代码共用的 JSON 请求：相对路径(如 "member/signature")拼到接口主机 ApiServer.BASE_URL；
 * 每个地址经 Constant.changeUrlHost，带上登录 cookie(TFCookieUtil)；回调在主线程
 */
public class TFHttpUtil {

    /**
     * Shared so that all requests reuse one connection pool; connecting may take 10 s and each
     * read 30 s before failing with -1.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 可重复键的 post 参数(如多个 "tags[]")
     */
    public class Param {
        private final String key;
        private final Object value;

        /**
         * As an inner (non-static) class, Param can only be built through a TFHttpUtil instance,
         * e.g. util.new Param("tags[]", 1).
         */
        public Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    public static void requestGet(String url, Map<String, ?> params, TFHttpResponse response) {
        // An invalid URL is reported as -1 without sending anything.
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl == null) {
            callBack(response, null, new TFHttpError(-1, "bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values are sent as String.valueOf text, so null becomes "null"; they are
                // percent-encoded and appended after any existing query, e.g. "member/info" with
                // {id: 5} becomes BASE_URL + "/member/info?id=5".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(newRequest(builder.build().toString()).build(), response);
    }

    public static void requestPost(String url, Map<String, ?> params, TFHttpResponse response) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Map keys are unique, so each field appears once; requestPostRepeatParam sends
                // repeated keys.
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(newRequest(fullUrl(url)).post(body.build()).build(), response);
    }

    public static void requestPostRepeatParam(String url, List<Param> params, TFHttpResponse response) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                // Fields go out in list order with duplicates kept, e.g. tags[]=a&tags[]=b.
                body.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(newRequest(fullUrl(url)).post(body.build()).build(), response);
    }

    /**
     * 下载文件到 destFilePath，成功时回调 {"destFilePath": 路径}
     */
    public static void downLoadFile(String url, final String destFilePath, final TFHttpResponse response) {
        // Not routed through send: the body is written to disk rather than parsed as JSON.
        client.newCall(newRequest(fullUrl(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack(response, null, new TFHttpError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                try {
                    // A non-2xx status reports its code and reason phrase and writes no file.
                    if (!httpResponse.isSuccessful()) {
                        callBack(response, null, new TFHttpError(httpResponse.code(), httpResponse.message()));
                        return;
                    }
                    File file = new File(destFilePath);
                    if (file.getParentFile() != null) {
                        // Missing parent folders are created before the file is opened.
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = httpResponse.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Both streams are closed even if the copy throws; the exception then
                        // reaches the outer catch as a -1 error.
                        out.close();
                        in.close();
                    }
                    JSONObject result = new JSONObject();
                    result.put("destFilePath", destFilePath);
                    callBack(response, result, null);
                } catch (Exception e) {
                    callBack(response, null, new TFHttpError(-1, e.getMessage()));
                } finally {
                    // Closing the response releases its connection on every path, including the
                    // early return.
                    httpResponse.close();
                }
            }
        });
    }

    private static String fullUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A slash is added only when the path lacks one, so "member/signature" and
            // "/member/signature" both give BASE_URL + "/member/signature".
            url = ApiServer.BASE_URL + (url.startsWith("/") ? "" : "/") + url;
        }
        // Applied to absolute URLs too, so the host of every request passes through changeUrlHost.
        return Constant.changeUrlHost(url);
    }

    private static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        StringBuilder cookie = new StringBuilder();
        // All stored cookies are joined into one header, e.g. "a=1; b=2".
        for (org.apache.http.cookie.Cookie item : TFCookieUtil.getCookies().getCookies()) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(item.getName()).append('=').append(item.getValue());
        }
        // With no stored cookies, no Cookie header is sent.
        if (cookie.length() > 0) {
            builder.header("Cookie", cookie.toString());
        }
        return builder;
    }

    private static void send(Request request, final TFHttpResponse response) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack(response, null, new TFHttpError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                try {
                    // The body is read before the status check, so error responses are consumed
                    // too.
                    String body = httpResponse.body() == null ? "" : httpResponse.body().string();
                    if (!httpResponse.isSuccessful()) {
                        callBack(response, null, new TFHttpError(httpResponse.code(), httpResponse.message()));
                        return;
                    }
                    // Malformed JSON throws here and is reported as -1 with the parser's message.
                    callBack(response, JSON.parseObject(body), null);
                } catch (Exception e) {
                    callBack(response, null, new TFHttpError(-1, e.getMessage()));
                } finally {
                    httpResponse.close();
                }
            }
        });
    }

    private static void callBack(final TFHttpResponse response, final JSONObject json, final TFHttpError error) {
        // A null callback means fire-and-forget, and the result is dropped.
        if (response == null) {
            return;
        }
        // Posting even from the caller's thread, as requestGet does for a bad URL, means the
        // callback never runs synchronously inside the request method.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(json, error);
            }
        });
    }
}
