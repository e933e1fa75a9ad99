/*
 * Builds the tag-subscription requests. Follow and unfollow post the tag name, and the two list
 * loads send GETs paged by a last cursor. Every request carries a handle type, so one listener
 * serving several calls can tell the replies apart. Requests go out through HttpUtil, and answers
 * come back asynchronously to the listener passed in. One eagerly created instance is shared; it
 * holds no state, so the methods may be called in any order.
 */
package com.brabedex.doufu.services;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 标签的订阅：订阅/取消订阅标签，我订阅的标签，我参与过的标签
 */
public class CollectService {

    public static final String BASE_URL = "http://api.novel-service.example/index.php/";

    /**
     * These handle types are set on each request and handed back with its reply, so the listener
     * can route the follow, unfollow and list results.
     */
    public static final int HANDLE_TYPE_ADD_COLLECT_TAG = 2001;
    public static final int HANDLE_TYPE_REMOVE_COLLECT_TAG = 2002;
    public static final int HANDLE_TYPE_LOAD_COLLECT_TAGS = 2003;
    public static final int HANDLE_TYPE_LOAD_TAKE_IN_TAGS = 2005;

    private static CollectService instance = new CollectService();

    private CollectService() {
    }

    public static CollectService getInstance() {
        return instance;
    }

    /**
     * Follow and unfollow differ only in handle type and path. The tag name is a POST form field
     * rather than part of the URL, so it does not go through encode.
     */
    public void addCollectTagRequest(HttpResponseListener listener, String tagName) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_ADD_COLLECT_TAG);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("name", tagName));
        request.setData(data);
        request.setUrl(BASE_URL + "tags/follow");
        request.setListener(listener);
        HttpUtil.sendPostRequest(request);
    }

    public void removeCollectTagRequest(HttpResponseListener listener, String tagName) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_REMOVE_COLLECT_TAG);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("name", tagName));
        request.setData(data);
        request.setUrl(BASE_URL + "tags/unfollow");
        request.setListener(listener);
        HttpUtil.sendPostRequest(request);
    }

    /**
     * 我订阅的标签，返回 tags、last
     */
    public void loadCollectTagList(HttpResponseListener listener, String last, int size) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_COLLECT_TAGS);
        // last is the cursor from the previous reply; null becomes an empty parameter. For
        // example, last=null with size=10 gives tags/mine?last=&size=10.
        request.setUrl(BASE_URL + "tags/mine?last=" + encode(last) + "&size=" + size);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * 我参与过(发过内容)的标签，返回 tags、last
     */
    public void loadTakeInTagList(HttpResponseListener listener, String last) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_TAKE_IN_TAGS);
        // Page size is fixed at 20 here, while loadCollectTagList lets the caller choose it.
        request.setUrl(BASE_URL + "tags/participated?last=" + encode(last) + "&size=20");
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * URL-encodes a query value as UTF-8, so "a b" becomes "a+b". null maps to an empty string, so
     * the query never contains the text null. UTF-8 support is guaranteed by the Java platform, so
     * the catch only keeps the compiler satisfied; it would return the raw value.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
