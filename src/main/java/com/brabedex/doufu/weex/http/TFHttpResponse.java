package com.brabedex.doufu.weex.http;

import com.alibaba.fastjson.JSONObject;

/**
 * TFHttpUtil 请求的回调(主线程)：成功时 json 为整个返回，error 为 null；失败时 json 为 null
 */
public interface TFHttpResponse {
    void onResponse(JSONObject json, TFHttpError error);
}
