/*
 * Holds one OkHttp Call; only its own package can construct it.
 */
package com.welrara.base.net.okhttp;

import okhttp3.Call;

/**
 * WYHttpManager发出的一次请求
 */
public class WYHttpRequest {

    private final Call call;

    WYHttpRequest(Call call) {
        this.call = call;
    }
}
