// Plain stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (open_sdk, not served here): QQ is not available on this host, so sign-in, share and user-info calls report onError and no token is made up.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
