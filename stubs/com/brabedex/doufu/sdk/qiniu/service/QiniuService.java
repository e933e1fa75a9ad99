// Stand-in for the app's wrapper around the Qiniu Android SDK 6.x upload (com.brabedex.doufu.sdk.qiniu.service),
// whose SDK no registry serves. Uploads go to the upload host through Constant.changeUrlHost, so runs here reach
// the backend stand-in. Written from the app's callers.
package com.brabedex.doufu.sdk.qiniu.service;

import android.os.Handler;
import android.os.Looper;

import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.sdk.qiniu.auth.JSONObjectRet;
import com.brabedex.doufu.sdk.qiniu.resumableio.PutExtra;
import com.brabedex.doufu.sdk.qiniu.utils.QiniuException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 图片上传：表单上传(token、file 及 PutExtra.params)，返回的 JSON 交给 JSONObjectRet
 */
public class QiniuService {

    /** 上传服务 */
    public static final String UPLOAD_URL = "http://upload.qiniu.example/qiniu/upload";

    private static QiniuService instance = new QiniuService();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private QiniuService() {
    }

    public static QiniuService getInstance() {
        return instance;
    }

    public void upload(String token, byte[] data, PutExtra extra, final JSONObjectRet ret) {
        String mimeType = extra != null && extra.mimeType != null ? extra.mimeType : "application/octet-stream";
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("token", token == null ? "" : token);
        if (extra != null && extra.params != null) {
            for (Map.Entry<String, String> entry : extra.params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        body.addFormDataPart("file", "file", RequestBody.create(MediaType.parse(mimeType), data == null ? new byte[0] : data));
        Request request = new Request.Builder().url(Constant.changeUrlHost(UPLOAD_URL)).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(ret, new QiniuException(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        fail(ret, new QiniuException(response.code(), text));
                        return;
                    }
                    final JSONObject result = new JSONObject(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ret != null) {
                                ret.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(ret, new QiniuException(-1, e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final JSONObjectRet ret, final QiniuException exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ret != null) {
                    ret.onFailure(exception);
                }
            }
        });
    }
}
