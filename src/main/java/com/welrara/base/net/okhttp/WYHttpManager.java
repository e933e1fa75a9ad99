/*
 * Sends GET and POST requests and downloads files through one shared OkHttp client. requestGet and
 * requestPost turn a relative or legacy URL plus a parameter map into a Request with token, app
 * version and device id headers, enqueue it, and return the wrapped Call. When a call completes
 * and was not cancelled, the body is read and parsed on the OkHttp worker thread into a JSON
 * object or a WYHttpError. The result is then handed to the callback on the main thread.
 * downLoadFile skips that path and reports straight from the worker thread.
 */
package com.welrara.base.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.welrara.base.BaseApplication;

import com.welrara.base.utils.AppPrefsUtils;
import com.welrara.base.utils.ApplicationUtils;
import com.welrara.base.utils.DeviceIdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WYHttpManager {

    /**
     * Prefix that getAbsoluteUrl puts in front of relative paths and of anything after index.php;
     * it ends with a slash, so relative paths are appended without one.
     */
    private static String baseUrl = "https://api.reading-app.example/";

    //构造okHttpClient
    private static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .build();

    /**
     * Bound to the main looper so callbacks posted from OkHttp worker threads run on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Params become URL query parameters; the returned WYHttpRequest wraps the enqueued Call.
     */
    public static WYHttpRequest requestGet(String url,Map params, WYHttpResponse response) {

        Request request = buildRequest(url,Method.GET,params);
        return request(request,response);
    }

    /**
     * Params are sent as a form-encoded body instead of a query string.
     */
    public static WYHttpRequest requestPost(String url,Map params,WYHttpResponse response) {
        Request request = buildRequest(url,Method.POST,params);
        return request(request,response);
    }

    /**
     * Both branches add the same three headers, read fresh on every call, so a token saved in
     * prefs is picked up by the next request.
     */
    private static Request buildRequest(String url, Method method, Map<String,String> params){
        // The URL is first normalised by getAbsoluteUrl, then passed through changeUrlHost before
        // it is parsed.
        String absoluteUrl = com.brabedex.doufu.constant.Constant.changeUrlHost(getAbsoluteUrl(url));
        Request request = null;

        if (method == Method.GET){
            Request.Builder builder = new Request.Builder();
            HttpUrl.Builder urlBuilder = HttpUrl.parse(absoluteUrl).newBuilder();


            // A null map fails this check, so the GET goes out with no query string.
            if (params instanceof Map){
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values are stringified, e.g. an entry ("page", 2) adds page=2 to the query.
                    urlBuilder.addQueryParameter(entry.getKey(), toStringValue(entry.getValue()));
                }
            }

            //增加header参数
            builder.addHeader("token",AppPrefsUtils.INSTANCE.getString("sp_key_token"));
            builder.addHeader("X-App-Ver",ApplicationUtils.INSTANCE.getVersionName());
            builder.addHeader("X-Device-Id",DeviceIdUtils.getDeviceId(BaseApplication.context));

            request =  builder.url(urlBuilder.build()).build();
        }else if (method == Method.POST){
            Request.Builder builder = new Request.Builder().url(absoluteUrl);

            // 发送请求参数
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), toStringValue(entry.getValue()));
            }


            //增加header参数
            builder.addHeader("token",AppPrefsUtils.INSTANCE.getString("sp_key_token"));
            builder.addHeader("X-App-Ver",ApplicationUtils.INSTANCE.getVersionName());
            builder.addHeader("X-Device-Id",DeviceIdUtils.getDeviceId(BaseApplication.context));


            // post() with the form body makes this a POST carrying a form-encoded content type.
            request = builder.post(formBuilder.build()).build();
        }

        return request;
    }



    /**
     * Enqueues the call asynchronously; both OkHttp callbacks run on a worker thread and return
     * early if the call was cancelled, so a cancelled request never reaches callBack.
     */
    private static WYHttpRequest request(Request request, final WYHttpResponse callBack){
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call == null) return;
                if (call.isCanceled()) return;
                // A null response marks a transport failure such as no connection or a timeout,
                // turned into code -1 below.
                handleResponseOnMainThreadExcuted(callBack,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call == null) return;
                if (call.isCanceled()) return;
                handleResponseOnMainThreadExcuted(callBack,response);
            }
        });
        return new WYHttpRequest(call);
    }

    /**
     * Runs on the OkHttp worker thread, reading and parsing the body here and posting only the
     * finished result to the main thread. Codes: -1 for no response, -100 for an unreadable or
     * non-object body, otherwise the HTTP status and reason, e.g. 404 with its message.
     */
    private static void handleResponseOnMainThreadExcuted(final WYHttpResponse callBack, Response response){
        if (callBack == null) return;

        WYHttpError error = null;
        JSONObject resJson = null;

        if (response == null){
            error = new WYHttpError("网络异常，请检查网络后再试",-1);
        }else if (response.isSuccessful()){
            try {
                // string() reads the whole body and closes it, so the network read happens here
                // rather than inside the posted Runnable.
                String resStr = response.body().string();
                // The cast fails for a JSON array body such as [1,2], which lands in the catch as
                // -100.
                resJson = resStr instanceof String ? (JSONObject) JSONObject.parse(resStr) : null;
            }catch (Exception e){
                error = new WYHttpError("数据解析异常",-100);
                e.printStackTrace();
            }
        }else {
            // Non-2xx status: json stays null and the error carries the status code, e.g. 500.
            error = new WYHttpError(response.message(),response.code());
        }

        //转为final局部变量，供Runnable使用
        final JSONObject json = resJson;
        final WYHttpError err = error;

        if (handler != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResponse(json,err);
                }
            });
        }
    }


    //Any 转 String
    private static String toStringValue(Object value) {
        // Strings pass through; other values use toString(), e.g. a Long 7 becomes "7".
        if (value instanceof String){
            return (String)value;
        }
        return value.toString();
    }

    /**
     * Null gives an empty string, https URLs are kept as they are, and http URLs keep only what
     * follows index.php. Other paths are appended to baseUrl with one leading slash dropped, e.g.
     * "/book/list" and "book/list" both become baseUrl + "book/list".
     */
    private static String getAbsoluteUrl(String url) {
        if(!(url instanceof String)){
            return "";
        }
        if (url.startsWith("https")){
            return url;
        }

        // Reached only for plain http, since https returned above; an http URL without index.php
        // is returned unchanged.
        if (url.startsWith("http")){
            //检查 index.php
            String indexStr = "index.php";
            int index = url.indexOf(indexStr);
            String name;
            if (index >= 0){
                name = url.substring(index + indexStr.length());
                if (name instanceof String){
                    return baseUrl + name;
                }else {
                    return url;
                }
            }else {
                return url;
            }
        }

        if (url.startsWith("/")){
            return baseUrl + url.substring(1);
        }

        return baseUrl + url;
    }

    /**
     * Selects the branch taken in buildRequest.
     */
    enum Method{
        GET,
        POST,
    }

    /**
     * Downloads without the shared headers or URL rewriting, and the callback runs on the OkHttp
     * worker thread, not the main thread. Success passes a JSON object whose destFilePath holds
     * the path. Failure codes are -1 for no response, the HTTP status for a non-2xx reply, and -2
     * for a read or write error.
     */
    public static void downLoadFile(String url, final String destFileFullPath, final WYHttpResponse callback) {

        final File file = new File(destFileFullPath);
        // The file is created up front if missing; if createNewFile throws, only the stack trace
        // is printed and the request still goes ahead.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null){
                    WYHttpError err = new WYHttpError("网络不好", -1);
                    callback.onResponse(null, err);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closing releases the connection, since the body is never read on this path.
                    response.close();
                    if (callback != null){
                        callback.onResponse(null, new WYHttpError(response.message(), response.code()));
                    }
                    return;
                }

                // Copies the body in 2 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[2048];
                int len = -1;
                InputStream is = null;
                FileOutputStream fos = null;
                try{
                    is = response.body().byteStream();

                    // Passing false as the append flag truncates the file, so any earlier content
                    // at this path is overwritten.
                    fos = new FileOutputStream(file, false);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    if (is != null) {
                        is.close();
                    }
                    fos.close();
                    JSONObject result = new JSONObject();
                    result.put("destFilePath",destFileFullPath);
                    callback.onResponse(result, null);

                } catch(IOException err){
                    callback.onResponse(null,new WYHttpError("下载失败",-2));
                }


            }
        });
    }

}
