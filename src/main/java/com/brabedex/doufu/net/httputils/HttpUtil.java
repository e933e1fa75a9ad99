/*
 * Sends GET and POST requests on AsyncTask worker threads and turns each server JSON reply into an
 * HttpResponseObject for the request's listener. Each sender first drops a URL already held in
 * HttpRequestUtil.requests, fetches in doInBackground, and removes the URL from that set when the
 * fetch throws. onPostExecute then runs on the UI thread, copies the request's handle type and URL
 * and the reply keys named by the constants, and calls the listener's handleResponse. The locked
 * variants also post a progress dialog from the worker thread and dismiss it before the reply is
 * delivered. A null reply becomes status -500, and in three senders status 34 from an activity
 * listener also opens the mobile-binding Weex view; the setOnHandleHttpResponListener overloads
 * then split a delivered response into success data or a toast.
 */
package com.brabedex.doufu.net.httputils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.DiaobaoBaseFragment;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.TFHttpCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Key names in the server's JSON reply; each sender copies the matching values into
     * HttpResponseObject, mostly behind has() checks so an absent key leaves that field at its
     * default.
     */
    public static final String status = "status";
    public static final String meta = "meta";
    public static final String data = "data";
    public static final String fail_code = "fail_code";
    public static final String time_begin = "time_begin";
    public static final String time_cost = "time_cost";
    public static final String user_msg = "user_msg";
    public static final String handleType = "handleType";

    /**
     * get请求 加载框
     *
     * @param request
     * @param activity
     */
    public static void sendLockedGetRequest(
            final HttpRequestObject request, final Activity activity) {
        // A URL already in the shared set is dropped silently: no task starts and the listener is
        // never called for this request.
        if (HttpRequestUtil.requests.contains(request.getUrl())) {
            return;
        }
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread,
        // which is where the dialog is dismissed and the listener is called.
        new AsyncTask<Void, Void, JSONObject>() {
            long sendTim = System.currentTimeMillis();

            @Override
            protected JSONObject doInBackground(Void... params) {
                // Checked again once the worker starts; the dialog is posted through runOnUiThread
                // because Android views may only be touched from the main thread.
                if (!HttpRequestUtil.requests.contains(request.getUrl())) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            UIUtil.showProgressDialog(activity);
                        }
                    });
                }
                JSONObject responseData = null;
                try {
                    responseData = HttpRequestUtil.getJsonObjectFromServer(request.getUrl());
                } catch (Exception e) {
                    // Removing the URL on failure keeps the entry check above from blocking a
                    // later retry; responseData stays null and is reported as status -500 below.
                    HttpRequestUtil.requests.remove(request.getUrl());
                    e.printStackTrace();
                }
                return responseData;
            }

            @Override
            protected void onPostExecute(JSONObject responseData) {
                try {
                    HttpResponseObject response = new HttpResponseObject();
                    response.setPageIndex(request.getPageIndex());
                    response.setHandleType(request.getHandleType());
                    response.setReqURL(request.getUrl());
                    // Dismissed before any branch, so the dialog closes on the null path and the
                    // status 34 path as well as on a normal reply.
                    UIUtil.dismissDialog();
                    // Null means the fetch threw or returned nothing; the listener gets status
                    // -500 with only page index, handle type and URL set.
                    if (responseData == null) {
                        response.setStatus(-500);
                        request.getListener().handleResponse(
                                response.getHandleType(), response);
                        return;
                    }
                    TTLog.s("http_response::::::" + request.getUrl());

                    response.setRequestData(request.getRequestData());
                    if (responseData.has(data)) {
                        response.setData(responseData.get(data));
                    }
                    // getInt throws JSONException when the value is not numeric, which jumps to
                    // the catch below and skips the listener call.
                    if (responseData.has(fail_code)) {
                        response.setFail_code(responseData.getInt(fail_code));
                    }
                    if (responseData.has(status)) {
                        response.setStatus(responseData.getInt(status));
                    }
                    // status 34: the account has to bind a mobile number first
                    if (response.getStatus() == 34 && request.getListener() != null
                            && request.getListener() instanceof DiaobaoBaseActivity) {
                        // The listener is told first, then the bind view is presented; returning
                        // here leaves time_begin, time_cost, user_msg and meta unset and avoids a
                        // second handleResponse call at the end.
                        request.getListener().handleResponse(response.getHandleType(), response);
                        ((DiaobaoBaseActivity) request.getListener()).presentWeexView("vue/personalcenter/TFBindMobileAlert.js?present=1");
                        return;
                    }

                    if (responseData.has(time_begin)) {
                        response.setTime_begin(responseData.getString(time_begin));
                    }
                    if (responseData.has(time_cost)) {
                        response.setTime_cost(responseData.getString(time_cost));
                    }
                    response.setUser_msg(DiaobaoUtil.getStringFromJSONObject(responseData, user_msg));
                    if (responseData.has(meta)) {
                        response.setMeta(responseData.getString(meta));
                    }
                    if (request.getListener() != null) {
                        request.getListener().handleResponse(response.getHandleType(), response);
                    }
                } catch (JSONException e) {
                    // A JSONException is printed; any other exception is caught without a trace,
                    // and in both cases the listener receives nothing for this reply.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    /**
     * get请求
     *
     * @param request
     */
    public static void sendGetRequest(final HttpRequestObject request) {
        // The fixed home-index URL is cleared from the shared set on every call, so a request for
        // it is never dropped by the check below.
        if (HttpRequestUtil.requests.contains("http://api.novel-app.example/index.php/home/index")) {
            HttpRequestUtil.requests.remove("http://api.novel-app.example/index.php/home/index");
        }
        // Any other URL still in the shared set is skipped without notifying the listener.
        if (HttpRequestUtil.requests.contains(request.getUrl())) {
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {
            long sendTim = System.currentTimeMillis();

            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject responseData = null;
                try {
                    TTLog.s("requestURL::::::" + request.getUrl());
                    // Writes the app-wide sexType before fetching: "3" or "1" is copied, while
                    // null or any other value leaves the current setting unchanged.
                    if (request.getSexType() != null && request.getSexType().equals("3")) {
                        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = "3";
                    } else if (request.getSexType() != null && request.getSexType().equals("1")) {
                        ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = "1";
                    }
                    responseData = HttpRequestUtil.getJsonObjectFromServer(request.getUrl());
                } catch (Exception e) {
                    // Clearing the URL on failure lets the same request be sent again; the null
                    // result is reported as status -500.
                    HttpRequestUtil.requests.remove(request.getUrl());
                    e.printStackTrace();
                }
                return responseData;
            }

            @Override
            protected void onPostExecute(JSONObject responseData) {
                try {
                    HttpResponseObject response = new HttpResponseObject();
                    response.setPageIndex(request.getPageIndex());
                    response.setHandleType(request.getHandleType());
                    response.setReqURL(request.getUrl());
                    // No dialog is shown in this variant, but a null reply is still reported with
                    // status -500.
                    if (responseData == null) {
                        response.setStatus(-500);
                        request.getListener().handleResponse(
                                response.getHandleType(), response);
                        return;
                    }
                    TTLog.s("http_response::::::" + request.getUrl());
                    // toString(0) renders the whole reply with no indentation; a JSONException
                    // thrown there is caught below and skips the listener.
                    TTLog.s("responseData:::::::" + responseData.toString(0));

                    response.setRequestData(request.getRequestData());
                    if (responseData.has(data)) {
                        response.setData(responseData.get(data));
                    }
                    if (responseData.has(fail_code)) {
                        response.setFail_code(responseData.getInt(fail_code));
                    }
                    if (responseData.has(status)) {
                        response.setStatus(responseData.getInt(status));
                    }
                    // status 34: the account has to bind a mobile number first
                    if (response.getStatus() == 34 && request.getListener() != null
                            && request.getListener() instanceof DiaobaoBaseActivity) {
                        // Returning here also skips the per-screen caching and the Weex cache step
                        // that follow a normal delivery.
                        request.getListener().handleResponse(response.getHandleType(), response);
                        ((DiaobaoBaseActivity) request.getListener()).presentWeexView("vue/personalcenter/TFBindMobileAlert.js?present=1");
                        return;
                    }
                    if (responseData.has(time_begin)) {
                        response.setTime_begin(responseData.getString(time_begin));
                    }
                    if (responseData.has(time_cost)) {
                        response.setTime_cost(responseData.getString(time_cost));
                    }
                    response.setUser_msg(DiaobaoUtil.getStringFromJSONObject(responseData, user_msg));
                    if (responseData.has(meta)) {
                        response.setMeta(responseData.getString(meta));
                    }
                    if (request.getListener() != null) {
                        request.getListener();
                        // After delivery the raw reply is appended to the listener's cache list
                        // when it is one of the two base screen types, then offered to
                        // TFHttpCacheUtil; nothing is cached when the listener is null.
                        request.getListener().handleResponse(response.getHandleType(), response);
                        if (request.getListener() instanceof DiaobaoBaseActivity) {
                            ((DiaobaoBaseActivity) request.getListener()).reqestResCache.add(responseData);
                        } else if (request.getListener() instanceof DiaobaoBaseFragment) {
                            ((DiaobaoBaseFragment) request.getListener()).requestsResCache.add(responseData);
                        }
                        //利用weex cache 功能缓存数据
                        TFHttpCacheUtil.cacheInNeed(responseData);
                    }
                } catch (JSONException e) {
                    // Only JSONException and NullPointerException are caught here; other runtime
                    // exceptions thrown by a listener propagate out of onPostExecute.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * post请求 加载框
     *
     * @param request
     * @param activity
     */
    public static void sendLockedPostRequest(final HttpRequestObject request, final Activity activity) {
        // Same duplicate check as the GET senders: a URL already in the set ends the call with no
        // callback.
        if (HttpRequestUtil.requests.contains(request.getUrl())) {
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {
            long sendTim = System.currentTimeMillis();

            @Override
            protected JSONObject doInBackground(Void... params) {
                if (!HttpRequestUtil.requests.contains(request.getUrl())) {
                    // A null activity is allowed here: the POST still runs, just without a
                    // progress dialog.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                UIUtil.showProgressDialog(activity);
                            }
                        });
                    }
                }
                JSONObject responseData = null;
                try {
                    TTLog.s("requestURL::::::" + request.getUrl());
                    // request.getData() supplies the POST body handed to
                    // HttpRequestUtil.postToServer.
                    responseData = HttpRequestUtil.postToServer(request.getUrl(), request.getData());
                } catch (Exception e) {
                    HttpRequestUtil.requests.remove(request.getUrl());
                    e.printStackTrace();
                }
                return responseData;

            }

            @Override
            protected void onPostExecute(JSONObject responseData) {
                try {
                    HttpResponseObject response = new HttpResponseObject();
                    // No page index is copied for POST replies, and this sender has no status 34
                    // branch.
                    response.setReqURL(request.getUrl());
                    response.setHandleType(request.getHandleType());
                    // Dismissed before the null check so the dialog closes whether or not a reply
                    // arrived.
                    UIUtil.dismissDialog();
                    if (responseData == null) {
                        response.setStatus(-500);
                        request.getListener().handleResponse(
                                response.getHandleType(), response);
                        return;
                    }
                    TTLog.s("http_response::::::" + request.getUrl());

                    response.setRequestData(request.getRequestData());
                    // data and status are read without has(), so a reply missing either throws
                    // JSONException and the listener is not called; for example {"status":0} alone
                    // fails at this line.
                    response.setData(responseData.get(data));
                    if (responseData.has(fail_code)) {
                        response.setFail_code(responseData.getInt(fail_code));
                    }
                    response.setStatus(responseData.getInt(status));
                    if (responseData.has(time_begin)) {
                        response.setTime_begin(responseData.getString(time_begin));
                    }
                    if (responseData.has(time_cost)) {
                        response.setTime_cost(responseData.getString(time_cost));
                    }
                    response.setUser_msg(DiaobaoUtil.getStringFromJSONObject(responseData, user_msg));
                    if (responseData.has(meta)) {
                        response.setMeta(responseData.getString(meta));
                    }
                    if (request.getListener() != null) {
                        request.getListener().handleResponse(
                                response.getHandleType(), response);
                    }
                } catch (JSONException e) {
                    // Both catches end the callback silently, so a malformed reply leaves the
                    // caller waiting with no response object.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    /**
     * post请求
     *
     * @param request
     */
    public static void sendPostRequest(final HttpRequestObject request) {
        // Duplicate URLs are dropped here too, with no dialog and no callback.
        if (HttpRequestUtil.requests.contains(request.getUrl())) {
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {
            long sendTim = System.currentTimeMillis();

            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject responseData = null;
                try {
                    TTLog.s("requestURL::::::" + request.getUrl());
                    responseData = HttpRequestUtil.postToServer(request
                            .getUrl(), request.getData());
                } catch (Exception e) {
                    // Clearing the URL on failure keeps later POSTs to it from being blocked by
                    // the entry check.
                    HttpRequestUtil.requests.remove(request.getUrl());
                    e.printStackTrace();
                }
                return responseData;
            }

            @Override
            protected void onPostExecute(JSONObject responseData) {
                try {
                    HttpResponseObject response = new HttpResponseObject();
                    response.setReqURL(request.getUrl());
                    response.setHandleType(request.getHandleType());
                    // This null branch checks for a null listener before reporting -500 and passes
                    // the request's own handle type.
                    if (responseData == null) {
                        response.setStatus(-500);
                        if (request.getListener() != null) {
                            request.getListener().handleResponse(request.getHandleType(), response);
                        }
                        return;
                    }
                    TTLog.s("http_response::::::" + request.getUrl());
                    response.setRequestData(request.getRequestData());
                    // data is read unguarded, so a reply without it throws JSONException and skips
                    // the listener; status, by contrast, is optional here and keeps its default
                    // when absent.
                    response.setData(responseData.get(data));
                    if (responseData.has(fail_code)) {
                        response.setFail_code(responseData.getInt(fail_code));
                    }
                    if (responseData.has(status)) {
                        response.setStatus(responseData.getInt(status));
                    }

                    // status 34: the account has to bind a mobile number first
                    if (response.getStatus() == 34 && request.getListener() != null
                            && request.getListener() instanceof DiaobaoBaseActivity) {
                        // As in the GET senders, the listener hears the status 34 reply before the
                        // bind view opens, and the optional timing, message and meta fields stay
                        // unset.
                        request.getListener().handleResponse(response.getHandleType(), response);
                        ((DiaobaoBaseActivity) request.getListener()).presentWeexView("vue/personalcenter/TFBindMobileAlert.js?present=1");
                        return;
                    }

                    if (responseData.has(time_begin)) {
                        response.setTime_begin(responseData.getString(time_begin));
                    }
                    if (responseData.has(time_cost)) {
                        response.setTime_cost(responseData.getString(time_cost));
                    }
                    response.setUser_msg(DiaobaoUtil.getStringFromJSONObject(responseData, user_msg));
                    if (responseData.has(meta)) {
                        response.setMeta(responseData.getString(meta));
                    }
                    if (request.getListener() != null) {
                        request.getListener().handleResponse(response.getHandleType(), response);
                    }
                } catch (JSONException e) {
                    // A parse failure is printed and any other exception ignored; either way no
                    // response is delivered.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }.execute();

    }

    /**
     * Passes the data of a successful response to listener; otherwise shows the
     * server message (or a generic failure) and notifies errorListener.
     */
    public static void setOnHandleHttpResponListener(Context activity, int handleType, HttpResponseObject httpResponse,
                                                     HandleHttpResponListener listener,
                                                     ErrorHttpResponListener errorListener) {
        // A null response only toasts the generic failure text; errorListener is not called in
        // that case.
        if (httpResponse == null) {
            UIUtil.toastMessage(activity, Constant.loadingFail);
        } else if (httpResponse.getStatus() == 0) {
            try {
                // Status 0 means success; data that is not a JSONObject, for example a JSONArray,
                // fails the cast, and that ClassCastException, like any thrown inside the
                // listener, is printed and swallowed.
                listener.handleRespon(handleType, (JSONObject) httpResponse.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For status 5 with user_msg "busy", "busy" is toasted and errorListener receives
            // (handleType, "busy"); with no message the generic text is toasted and errorListener
            // receives a null msg.
            if (httpResponse.getUser_msg() != null) {
                UIUtil.toastMessage(activity, httpResponse.getUser_msg());
            } else {
                UIUtil.toastMessage(activity, Constant.loadingFail);
            }
            errorListener.handleRespon(handleType, httpResponse.getUser_msg());
        }
    }

    /**
     * Passes the data of a successful response to listener; otherwise shows the
     * server message or a generic failure.
     */
    public static void setOnHandleHttpResponListener(Context activity,
                                                     int handleType, HttpResponseObject httpResponse,
                                                     HandleHttpResponListener listener) {
        // Applies the same status rules as the overload above but has no error callback, so every
        // failure ends at the toast.
        if (httpResponse == null) {
            UIUtil.toastMessage(activity, Constant.loadingFail);
        } else {
            if (httpResponse.getStatus() == 0) {
                try {
                    listener.handleRespon(handleType, (JSONObject) httpResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (httpResponse.getUser_msg() != null) {
                    UIUtil.toastMessage(activity, httpResponse.getUser_msg());
                } else {
                    UIUtil.toastMessage(activity, Constant.loadingFail);
                }
            }
        }

    }

    /**
     * http请求成功的回调
     */
    public interface HandleHttpResponListener {
        /**
         * handleType is the value the caller passed in, letting one listener tell apart several
         * requests it has sent.
         */
        public void handleRespon(int handleType, JSONObject jsonobject);
    }

    /**
     * http请求失败的回调
     */
    public interface ErrorHttpResponListener {
        /**
         * msg is the server's user_msg for the failed reply and may be null.
         */
        public void handleRespon(int handleType, String msg);
    }
}
