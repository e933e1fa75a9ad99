/*
 * Builds a ScreenSplash from a server response, filling only fields that are present with the
 * expected types, and returns the object partly filled or untouched on null input or on any JSON
 * error instead of failing.
 */
package com.brabedex.doufu.util;

import com.brabedex.doufu.bean.ScreenSplash;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataUtil {
    public static ScreenSplash getScreenSplash(JSONObject jsonObject) {
        ScreenSplash screenSplash = new ScreenSplash();
        if (jsonObject == null) {
            return screenSplash;
        }
        try {
            // get throws when data is missing, so a response without data yields a default
            // ScreenSplash.
            if (jsonObject.get("data") instanceof JSONObject) {
                JSONObject jsonobject = jsonObject.getJSONObject("data");
                // The version is taken only when sent as a string; getInt then converts it, e.g.
                // "3" becomes 3, while a non-numeric string throws and skips img and ad.
                if (jsonobject.has("android_cache_version") && jsonobject.get("android_cache_version") instanceof String) {
                    screenSplash.setVersion(jsonobject.getInt("android_cache_version"));
                }
                if (jsonobject.has("img") && jsonobject.get("img") instanceof String) {
                    screenSplash.setUrl(jsonobject.getString("img"));
                }
                if (jsonobject.has("ad")) {
                    JSONObject jsonObjectAD = jsonobject.getJSONObject("ad");
                    // A missing android key makes get throw, which the catch below absorbs.
                    if (jsonObjectAD != null && jsonObjectAD.get("android") != null && jsonObjectAD.get("android") instanceof JSONObject) {
                        jsonObjectAD = jsonObjectAD.getJSONObject("android");
                        if (jsonObjectAD != null) {
                            // All three values are read before any setter runs, so if one is
                            // missing none of the ad fields is filled.
                            String sponsoredLink = jsonObjectAD.getString("url");
                            int object_type = jsonObjectAD.getInt("object_type");
                            int object_id = jsonObjectAD.getInt("object_id");
                            screenSplash.setSponsoredLink(sponsoredLink);
                            screenSplash.setObject_id(object_id);
                            screenSplash.setObject_type(object_type);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenSplash;
    }
}
