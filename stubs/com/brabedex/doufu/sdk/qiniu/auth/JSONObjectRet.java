// Stand-in for the Qiniu Android SDK 6.x class com.qiniu.auth.JSONObjectRet, which the app kept a copy of
// under com.brabedex.doufu.sdk.qiniu; no registry serves that SDK version. Written from the app's callers.
package com.brabedex.doufu.sdk.qiniu.auth;

import com.brabedex.doufu.sdk.qiniu.utils.QiniuException;

import org.json.JSONObject;

/**
 * 上传结果的回调(主线程)：成功时是上传服务返回的 JSON
 */
public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject result);

    public abstract void onFailure(QiniuException exception);

    /** 分片上传暂停时的回调；默认不处理 */
    public void onPause(Object tag) {
    }
}
