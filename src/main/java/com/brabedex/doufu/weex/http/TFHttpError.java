/*
 * Failure value handed to TFHttpResponse; its fields are set only by the constructor.
 */
package com.brabedex.doufu.weex.http;

/**
 * TFHttpUtil 请求失败的原因：HTTP 状态码(网络或解析错误时为 -1)和说明
 */
public class TFHttpError {
    private int code;
    private String message;

    public TFHttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // E.g. "TFHttpError{code=404, message=Not Found}".
        return "TFHttpError{code=" + code + ", message=" + message + "}";
    }
}
