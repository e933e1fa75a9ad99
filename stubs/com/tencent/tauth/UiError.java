// Plain stand-in for the QQ open SDK's com.tencent.tauth.UiError (open_sdk, not served here): QQ is not available on this host, so sign-in, share and user-info calls report onError and no token is made up.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
