// Plain stand-in for Umeng's deep-link SDK com.umeng.umlink.MobclickLink (com.umeng.umsdk:link, not served here):
// link parameters are resolved by Umeng's service, which is not reached here, so every call reports onError.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        listener.onError("link service not available");
    }
}
