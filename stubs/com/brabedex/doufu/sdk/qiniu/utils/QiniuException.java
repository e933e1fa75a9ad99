// Stand-in for the Qiniu Android SDK 6.x class com.qiniu.utils.QiniuException, which the app kept a copy of
// under com.brabedex.doufu.sdk.qiniu; no registry serves that SDK version. Written from the app's callers.
package com.brabedex.doufu.sdk.qiniu.utils;

/**
 * 上传失败：HTTP 状态码(网络错误时为 -1)和原因
 */
public class QiniuException extends Exception {
    public final int code;
    public final String reason;

    public QiniuException(int code, String reason) {
        super(code + ": " + reason);
        this.code = code;
        this.reason = reason;
    }
}
