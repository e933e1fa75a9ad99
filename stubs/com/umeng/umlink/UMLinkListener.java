// Plain stand-in for Umeng's deep-link SDK com.umeng.umlink.UMLinkListener (com.umeng.umsdk:link, not served here).
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> query);

    void onInstall(HashMap<String, String> install, Uri uri);

    void onError(String error);
}
