/*
 * Callback receiving either parsed JSON data or a WYHttpError.
 */
package com.welrara.base.net.okhttp;

import com.alibaba.fastjson.JSONObject;

public interface WYHttpResponse {

    void onResponse(JSONObject data, WYHttpError error);

}
