/*
 * Keeps one cookie store for all requests and rebuilds it from the SharedPreferences file
 * "cookie", keyed by the current user's uid. getCookies rereads it after setNeedUpdate or when the
 * uid changes. A logged-out user, with an empty uid, gets an empty store. Both public methods are
 * synchronized, so the three static fields change together.
 */
package com.brabedex.doufu.weex.http;

import android.content.Context;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.net.httputils.DiaobaoCookieStore;
import com.brabedex.doufu.services.personalcenter.AccountService;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

/**
 * 所有请求共用的 cookie：登录后由 HttpRequestUtil.storeCookie 按 uid 存在 SharedPreferences "cookie" 中；
 * 存储变化(setNeedUpdate)或登录用户变化时重新读取，退出登录后为空
 */
public class TFCookieUtil {

    private static DiaobaoCookieStore cookieStore;
    /**
     * The uid the current store was loaded for; an empty string stands for no logged-in user.
     */
    private static String storeUid = "";
    private static boolean needUpdate = true;

    public static synchronized DiaobaoCookieStore getCookies() {
        String uid = AccountService.getInstance().getUserUid();
        if (uid == null) {
            uid = "";
        }
        // Reloads on first use, after setNeedUpdate, or when another user is logged in.
        if (cookieStore == null || needUpdate || !uid.equals(storeUid)) {
            DiaobaoCookieStore stored = readStoredCookies(uid);
            if (stored != null) {
                cookieStore = stored;
            } else if (cookieStore == null || !uid.equals(storeUid)) {
                cookieStore = new DiaobaoCookieStore();
            }
            storeUid = uid;
            needUpdate = false;
        }
        return cookieStore;
    }

    public static synchronized void setNeedUpdate() {
        needUpdate = true;
    }

    private static DiaobaoCookieStore readStoredCookies(String uid) {
        // No uid means nothing to look up, which leaves the caller with an empty store.
        if (uid.length() == 0) {
            return null;
        }
        try {
            String cookie = WeMediaApplication.applicationContext.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString(uid, null);
            if (cookie == null) {
                return null;
            }
            JSONObject cookies = new JSONObject(cookie);
            DiaobaoCookieStore store = new DiaobaoCookieStore();
            Iterator<String> iterator = cookies.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // "domain" and "date" are shared attributes applied to every cookie, not cookies
                // themselves.
                if (key.equals("domain") || key.equals("date")) {
                    continue;
                }
                BasicClientCookie basicClientCookie = new BasicClientCookie(key, cookies.optString(key));
                if (cookies.has("date")) {
                    // The date must be in yyyy-MM-dd form. A parse failure lands in the catch
                    // below and drops the whole stored set.
                    basicClientCookie.setExpiryDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(cookies.getString("date")));
                }
                basicClientCookie.setDomain(cookies.optString("domain", null));
                store.addCookie(basicClientCookie);
            }
            return store;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
