/*
 * Immutable result whose stored message always ends with the code: (3, "x") gives "x (response:
 * 3)", and a null message gives "null (response: 3)".
 */
package com.brabedex.doufu.sdk.google;

/**
 * 应用内购买（Google Play 结算）一次操作的结果：响应码与说明
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
