// Plain stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken (open_sdk, not served here): QQ is not available on this host, so sign-in, share and user-info calls report onError and no token is made up.
package com.tencent.connect.auth;

public class QQToken {

    QQToken() {
    }
}
