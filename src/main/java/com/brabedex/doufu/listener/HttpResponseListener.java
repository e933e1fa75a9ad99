/*
 * Callback that receives an int index together with an HttpResponseObject.
 */
package com.brabedex.doufu.listener;

import com.brabedex.doufu.net.httputils.HttpResponseObject;

public interface HttpResponseListener {
    public void handleResponse(int index, HttpResponseObject bao);
}
