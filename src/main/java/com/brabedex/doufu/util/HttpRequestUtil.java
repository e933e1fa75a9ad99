/*
 * Performs blocking HTTP GET and form POST calls that return the response body parsed as a
 * JSONObject, with one static HttpContext whose cookie store carries session cookies between
 * calls. Before each request the store is taken from TFCookieUtil. After a login or registration
 * call made while logged out, the cookies in the store are flattened into a map and saved in
 * SharedPreferences under the user id read from the JSON body. initCookie rebuilds a store from
 * that saved entry, getCookie copies the current store into the WebView CookieManager, and
 * clearCookie removes the saved session. A synchronized list of in-flight URLs makes a second
 * identical request return null while the first is still running.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.net.httputils.DiaobaoCookieStore;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.weex.http.TFCookieUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpRequestUtil {
    /**
     * Default GET connect timeout in ms; it is doubled when applied, so GET waits up to 10000 ms
     * to connect.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    /**
     * Default GET socket read timeout in ms.
     */
    private static final int SO_TIMEOUT = 15000;
    /**
     * URLs of requests in flight: added before the client is built, removed once the body has been
     * read or in the catch block.
     */
    public static List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One context shared by every request and by getCookie, so its COOKIE_STORE attribute is
     * process-wide session state.
     */
    private static HttpContext context = new BasicHttpContext();

    private final static String COOKIE = "cookie";

    /**
     * Becomes true once CookieSyncManager has been created and started, so getCookie does that
     * setup only on its first call.
     */
    private static boolean syncStarted = false;

    public static HttpContext getContext() {
        return context;
    }

    public static JSONObject getJsonObjectFromServer(String requestURL) {
        return getJsonObjectFromServer(requestURL, CONNECTION_TIMEOUT, SO_TIMEOUT);
    }

    /**
     * Returns null for a URL already in flight, or for any failure up to and including JSON
     * parsing; an exception after parsing still returns the parsed object.
     */
    public static JSONObject getJsonObjectFromServer(String requestURL, int conection_timeout, int so_timeout) {
        JSONObject jsonObject = null;
        // Makes sure a store exists before anything reads the context.
        if (context.getAttribute(ClientContext.COOKIE_STORE) == null) {
            DiaobaoCookieStore cookieStore = new DiaobaoCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }
        // For a logged-in user, the cookies saved for that uid are loaded into a fresh store.
        if (AccountService.getInstance().isLogin()) {
            initCookie();
        }
        // Check and add under one lock make the duplicate test atomic: if two callers fetch the
        // same string-equal URL at once, only the first reaches the network and the second gets
        // null.
        synchronized (requests) {
            if (requests.contains(requestURL)) {
                TTLog.s("repeat request URL::::::" + requestURL);
                return jsonObject;
            }
            requests.add(requestURL);
        }

        TTLog.e("getJsonObjectFromServer", requestURL);
        HttpClient httpclient = new DefaultHttpClient();
        // With the default of 5000 this becomes a 10000 ms connect timeout.
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, conection_timeout * 2);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, so_timeout);
        httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
        StringBuilder base_response = new StringBuilder();
        try {
            // The host is rewritten only for the request that is sent; the original URL remains
            // the key in requests and in the login checks.
            HttpGet httpGet = new HttpGet(Constant.changeUrlHost(requestURL));
            // Asks for a gzip response; getUngzippedContent below inflates the body when the
            // server sends it compressed.
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpGet);
            // A login or registration made while logged out starts from an empty store.
            if ((requestURL.contains("user_login") || requestURL.contains("phone_register2_1") || requestURL.contains("registerWithEmail")) && !AccountService.getInstance().isLogin()) {
                DiaobaoCookieStore cookieStore = new DiaobaoCookieStore();
                context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            }
            // The request actually runs with the store from TFCookieUtil, which replaces whatever
            // was set above; the client writes response cookies into this store.
            DiaobaoCookieStore cookieStore = TFCookieUtil.getCookies();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse response = httpclient.execute(httpGet, context);
            // Lines are joined without separators, which leaves JSON intact because raw newlines
            // in JSON are only whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(AndroidHttpClient
                    .getUngzippedContent(response.getEntity())));
            String text;
            while ((text = reader.readLine()) != null) {
                base_response.append(text);
            }
            // Removed before parsing, so an invalid body still frees the URL; the catch then
            // removes it again, which has no further effect on the list.
            requests.remove(requestURL);
            jsonObject = new JSONObject(base_response.toString());
            if ((requestURL.contains("user_login") || requestURL.contains("phone_register2_1") || requestURL.contains("registerWithEmail")) && !AccountService.getInstance().isLogin()) {
                // Reads back the store now on the context, which holds the cookies set by the
                // response.
                BasicCookieStore base_cookieStore = (BasicCookieStore) context.getAttribute(ClientContext.COOKIE_STORE);
                if (base_cookieStore != null) {
                    HashMap<String, Object> cookie_map = new HashMap<String, Object>();
                    List<Cookie> cookies = base_cookieStore.getCookies();
                    if (cookies != null) {
                        // Each cookie except the one named xx is stored by name, while date and
                        // domain are overwritten on every pass, so the map keeps the last cookie's
                        // expiry and domain; e.g. cookies a (domain d1) and b (domain d2) give {a,
                        // b, date: b's expiry, domain: d2}.
                        for (Cookie cookie : cookies) {
                            if (!"xx".equals(cookie.getName())) {
                                cookie_map.put(cookie.getName(), cookie.getValue());
                                cookie_map.put("date", cookie.getExpiryDate());
                                cookie_map.put("domain", cookie.getDomain());
                            }
                        }
                    }
                    if (jsonObject.has("meta")) {
                        // The uid comes from meta.login.uid; if meta or login is absent nothing is
                        // saved, and if meta is not an object getJSONObject throws and the catch
                        // returns the already parsed object.
                        JSONObject meta_json = jsonObject.getJSONObject("meta");
                        if (meta_json.has("login")) {
                            JSONObject login_json = meta_json.getJSONObject("login");
                            String user_id = DiaobaoUtil.getStringFromJSONObject(login_json, "uid");
                            storeCookie(cookie_map, user_id);
                        }
                    }
                }
            }
            return jsonObject;
        } catch (Exception e) {
            requests.remove(requestURL);
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Same flow as the GET version, but with a UTF-8 form body, fixed 10000 ms connect and 60000
     * ms read timeouts, no gzip handling, a different set of login URLs, and the uid read from
     * data.uid.
     */
    public static JSONObject postToServer(String requestURL, List<NameValuePair> nvps) {


        JSONObject jsonObject = null;
        if (context.getAttribute(ClientContext.COOKIE_STORE) == null) {
            DiaobaoCookieStore cookieStore = new DiaobaoCookieStore();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }
        if (AccountService.getInstance().isLogin()) {
            initCookie();
        }
        synchronized (requests) {
            if (requests.contains(requestURL)) {
                TTLog.s("repeat request URL::::::" + requestURL);
                return jsonObject;
            }
            requests.add(requestURL);
        }
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
        StringBuilder base_response = new StringBuilder();

        try {
            HttpPost post = new HttpPost(Constant.changeUrlHost(requestURL));

            for (NameValuePair nvp : nvps) {
                // only parameter names are logged, values may hold credentials
                TTLog.s(nvp.getName() + ":::::");
            }
            // Parameters are URL-encoded as UTF-8 into a form body.
            post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

            // A logged-out login, social bind or registration starts from an empty store; the
            // matching test after the response decides whether its cookies are saved.
            if (
                    (requestURL.contains("member/wxcodelogin")
                            || requestURL.contains("/index.php/member/social_bind_register")
                            || requestURL.contains("email_register") ||
                            requestURL.contains("phone_register2_1")
                            || requestURL.contains("registerWithEmail")
                    )
                            && !AccountService.getInstance().isLogin()
            ) {
                DiaobaoCookieStore cookieStore = new DiaobaoCookieStore();
                context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            }
            DiaobaoCookieStore cookieStore = TFCookieUtil.getCookies();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

            HttpResponse response = httpclient.execute(post, context);
            // The body is read exactly as delivered, since this path neither requests nor inflates
            // gzip.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            String text;
            while ((text = reader.readLine()) != null) {
                base_response.append(text);
            }
            TTLog.s("base_response:" + base_response.toString());
            requests.remove(requestURL);
            jsonObject = new JSONObject(base_response.toString());
            if (
                    (requestURL.contains("member/wxcodelogin")
                            || requestURL.contains("/index.php/member/social_bind_register")
                            || requestURL.contains("email_register")
                            || requestURL.contains("phone_register2_1")
                            || requestURL.contains("registerWithEmail")
                    )
                            && !AccountService.getInstance().isLogin()
            ) {
                BasicCookieStore base_cookieStore = (BasicCookieStore) context.getAttribute(ClientContext.COOKIE_STORE);
                if (base_cookieStore != null) {
                    HashMap<String, Object> cookie_map = new HashMap<String, Object>();
                    List<Cookie> cookies = base_cookieStore.getCookies();
                    if (cookies != null) {
                        for (Cookie cookie : cookies) {
                            if (!"xx".equals(cookie.getName())) {
                                cookie_map.put(cookie.getName(), cookie.getValue());
                                cookie_map.put("date", cookie.getExpiryDate());
                                cookie_map.put("domain", cookie.getDomain());
                            }
                        }
                    }
                    if (jsonObject.has("data")) {
                        // Without a data key nothing is saved; a data value that is not an object
                        // throws, and the catch returns the object already parsed.
                        JSONObject data_json = jsonObject.getJSONObject("data");
                        String user_id = DiaobaoUtil.getStringFromJSONObject(data_json, "uid");
                        storeCookie(cookie_map, user_id);
                    }
                }
            }
            return jsonObject;
        } catch (Exception e) {
            requests.remove(requestURL);
            e.printStackTrace();

        }

        return jsonObject;
    }

    /**
     * 保存cookie 信息
     *
     * @param cookie_map
     */
    public static void storeCookie(HashMap<String, Object> cookie_map, String user_id) {
        // Whatever expiry the last cookie carried is replaced by a fixed date string, which
        // initCookie later parses with DateUtil.strToDate and applies to every cookie.
        cookie_map.put("date", "2035-12-12");
        // The map becomes one flat JSON object, e.g. {"a":"v1","b":"v2","date":"…","domain":"d2"}.
        JSONObject cookies = new JSONObject(cookie_map);
        try {
            SharedPreferences settings = WeMediaApplication.applicationContext.getSharedPreferences("cookie", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Saved under the uid key in the cookie preferences file as compact JSON; commit
            // writes synchronously.
            editor.putString(user_id, cookies.toString(0)).commit();
            // Tells TFCookieUtil that its cookies need updating once the new entry is written.
            TFCookieUtil.setNeedUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化cookie 信息
     */

    public static void initCookie() {
        try {
            // Reads the entry storeCookie saved for the current uid; if there is none the value is
            // null, the JSONObject constructor throws, and the catch leaves the context unchanged.
            String cookie = WeMediaApplication.applicationContext.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString(AccountService.getInstance().getUserUid(), null);
            JSONObject cookies = new JSONObject(cookie);

            Iterator<String> iterator = cookies.keys();
            String key;
            DiaobaoCookieStore cookieStore = new DiaobaoCookieStore();
            while (iterator.hasNext()) {
                key = iterator.next();
                // The date and domain keys are shared metadata, not cookies; every other key
                // becomes a cookie.
                if (key.equals("domain") || key.equals("date")) {
                    continue;
                }
                // Every rebuilt cookie gets the same expiry and domain from the metadata; a
                // non-string value throws ClassCastException, which aborts the rebuild before the
                // store is installed.
                BasicClientCookie basicClientCookie = new BasicClientCookie(key, (String) cookies.get(key));
                basicClientCookie.setExpiryDate(DateUtil.strToDate(cookies.getString("date")));
                basicClientCookie.setDomain((String) cookies.get("domain"));
                cookieStore.addCookie(basicClientCookie);
            }
            // The new store is set only after every key has been converted.
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * @description：将cookie同步到WebView
     * @param url WebView要加载的url
     */
    public static void getCookie(Context context, String url) {
        if (!syncStarted) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            syncStarted = true;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        HttpContext httpContext = getContext();
        // With no store there is nothing to copy, and the final sync is skipped too.
        CookieStore cookieStore = (CookieStore) httpContext.getAttribute(ClientContext.COOKIE_STORE);
        if (cookieStore == null) {
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        List<Cookie> cookies = cookieStore.getCookies();
        // Only the first cookie of each name is written, so a later duplicate name cannot override
        // it.
        Set<String> existNames = new HashSet<String>();
        for (Cookie cookie : cookies) {
            if (existNames.add(cookie.getName()) == false) {
                continue;
            }

            sBuilder.setLength(0);
            // Builds one cookie string per cookie, e.g. skey=abc; path=/; domain=d; httponly.
            sBuilder.append(cookie.getName()).append('=').append(cookie.getValue()).append("; path=/");
            // For URLs on this one API host the parent domain replaces the cookie's own, so the
            // cookie also applies to that host's siblings.
            if (!TextUtils.isEmpty(url) && url.contains("api.novelsite.example")) {
                //针对api.novelsite.example cookie要使用novelsite.example,方可互通
                sBuilder.append("; domain=").append("novelsite.example");
            } else {
                sBuilder.append("; domain=").append(cookie.getDomain());
            }
            // Only the cookie named skey is marked httponly, which keeps page scripts from reading
            // it.
            if (cookie.getName().equals("skey")) {
                sBuilder.append("; httponly ")
                ;
            }
            // With an empty url nothing is set, although the loop still runs to the end.
            if (cookieManager != null && !TextUtils.isEmpty(url)) {
                cookieManager.setCookie(url, sBuilder.toString());
            }

        }
        // Flushes the cookies just set to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除cookie
     */
    public static void clearCookie() {
        // With the store gone, the next request creates an empty one, or reloads saved cookies if
        // the user is still logged in.
        context.removeAttribute(ClientContext.COOKIE_STORE);
        // With an SD card present, the per-user cookie file in the cache directory is deleted;
        // without one, the uid entry is removed from the cookie preferences.
        if (Constant.exitsSDCard) {
            File file = new File(Constant.AppDir.FILE_CACHE_DATA + "/cookie" + AccountService.getInstance().getUserUid());
            if (file.exists()) {
                file.delete();
            }
        } else {
            SharedPreferences settings = WeMediaApplication.applicationContext.getSharedPreferences("cookie", Context.MODE_PRIVATE);
            settings.edit().remove(AccountService.getInstance().getUserUid()).commit();
        }
        CookieSyncManager.createInstance(WeMediaApplication.applicationContext).startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears expired and session cookies from the WebView store; unexpired persistent cookies
        // remain.
        cookieManager.removeExpiredCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
}
