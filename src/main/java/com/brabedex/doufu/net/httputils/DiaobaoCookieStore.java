package com.brabedex.doufu.net.httputils;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * 应用请求共用的 cookie 存储（登录凭证），见 HttpRequestUtil 与 TFCookieUtil
 */
public class DiaobaoCookieStore extends BasicCookieStore {
}
