/*
 * Builds and sends HTTP requests for following, listing, searching and describing CPs and tags,
 * through one shared singleton. Each call creates a new HttpRequestObject and gives it a URL
 * (query values appended to the string, or name-value pairs as POST data), a listener and, in most
 * methods, one of the HANDLE_ constants. It then hands the request to HttpUtil as a GET or POST.
 * The listener later gets the handle type with the response, so one listener can tell apart the
 * results of several calls. The class can also open NewCpDesActivity for a given id.
 */
package com.brabedex.doufu.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.util.TTLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements HttpResponseListener so it can serve as the listener when loadPersonalCPContent is
 * given none.
 */
public class CpService implements HttpResponseListener {

    /**
     * Created eagerly when the class loads; getInstance hands this same object to every caller,
     * and the class holds no other mutable state.
     */
    private static CpService instance                      = new CpService();

    public static final String BASE_URL = "http://api.novel-service.example/index.php/post/";
    /**
     * Each HANDLE_ value is stored on a request and given back to the listener with its response.
     * The values in this class are distinct, which listeners need in order to branch on them.
     */
    public static final int HANDLE_LOAD_PERSON_CPS_LIST            = 3006;

    public static final int HANDLE_LOAD_HOT_CPS                    = 3008;
    public static final int HANDLE_LOAD_SEARCH_CPS                 = 3009;
    public static final int HANDLE_LOAD_SINGLE_CP_CONTENT          = 3003;
    public static final int HANDLE_TYPE_LOAD_SINGLE_CP             = 3011;
    public static final int HANDLE_TYPE_LOAD_SINGLE_CP_JOURNALS    = 3012;
    
    public static CpService getInstance() {
        return instance;
    }

    /**
     * 取得用户已关注的CP列表
     * 
     * @param session_id
     * @param listener
     */
    public void loadPersonalCPs(String session_id, HttpResponseListener listener) {
        HttpRequestObject request;
        request = new HttpRequestObject();
        request.setHandleType(HANDLE_LOAD_PERSON_CPS_LIST);
        // session_id is appended unencoded as the user_id query value.
        request.setUrl("http://api.novel-service.example//cps/mine?user_id=" + session_id);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    public static final int HANDLE_LOAD_PERSONAL_CPS_CONTENT       = 3007;
    /**
     * Pages hold 20 results and begin is page * 20, so page 0 asks from 0 and page 2 from 40. cps
     * is pasted into types as given, without URL encoding.
     */
    public void loadPersonalCPContent(String cps,int page, HttpResponseListener listener) {
        HttpRequestObject request;
        request = new HttpRequestObject();
        request.setHandleType(HANDLE_LOAD_PERSONAL_CPS_CONTENT);
        try {
            request.setUrl("http://api.novel-service.example/search/cps?types="+cps+"&size=20&begin="+ page * 20);
            // With no listener the service registers itself, and its empty handleResponse drops
            // the result.
            if(listener!=null){
                request.setListener(listener);
            }
            else{
                request.setListener(this);
            }
            HttpUtil.sendGetRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int HANDLE_TYPE_ADD_CP                     = 3004;

    /**
     * Posts the tag as the id field to the follow endpoint, and the result reaches handler with
     * HANDLE_TYPE_ADD_CP. Any exception while building or sending is printed and nothing is sent.
     */
    public void addCp(String tag, HttpResponseListener handler) {
        HttpRequestObject request;
        try {
            request = new HttpRequestObject();
            request.setHandleType(HANDLE_TYPE_ADD_CP);

            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>(); 
            nameValuePairs.add(new BasicNameValuePair("id", tag));
            request.setUrl("http://api.novel-service.example/cps/follow");
            request.setListener(handler);
            request.setData(nameValuePairs);

            HttpUtil.sendPostRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int HANDLE_TYPE_CANCEL_CP                  = 3005;

    /**
     * Same form as addCp, but posts to the unfollow endpoint and marks the response with
     * HANDLE_TYPE_CANCEL_CP.
     */
    public void cancelCp(String tag, HttpResponseListener handler) {
        HttpRequestObject request;
        try {
            request = new HttpRequestObject();
            request.setHandleType(HANDLE_TYPE_CANCEL_CP);
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>(); 
            nameValuePairs.add(new BasicNameValuePair("id", tag));
            request.setUrl("http://api.novel-service.example/cps/unfollow");
            request.setListener(handler);
            request.setData(nameValuePairs);

            HttpUtil.sendPostRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadHotCps(HttpResponseListener listener) {
        HttpRequestObject request;
        request = new HttpRequestObject();
        request.setHandleType(HANDLE_LOAD_HOT_CPS);
        request.setUrl("http://api.novel-service.example/cps/hot");
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    public void searchCps(String keyword, String last, HttpResponseListener listener) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_LOAD_SEARCH_CPS);
        try {
            // keyword is URL-encoded as UTF-8, so a space becomes +, while last is appended as
            // given.
            request.setUrl("http://api.novel-service.example/cps/search?name=" + URLEncoder.encode(keyword, "utf-8") + "&last=" + last);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    public void recordSearchCp(HttpResponseListener listener, String from, String to){
        try {
            // An empty from is replaced by to, so a search with no origin is recorded with both
            // fields equal to to. from must not be null, because equals would throw, the catch
            // would print it and no request would be sent.
            if(from.equals("")){
                from = to;
            }
            TTLog.i("TAG", "from:" + from);
            // No handle type is set here, so the listener gets whatever HttpRequestObject holds by
            // default.
            HttpRequestObject request = new HttpRequestObject();
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>(); 
            nameValuePairs.add(new BasicNameValuePair("from", from));
            nameValuePairs.add(new BasicNameValuePair("to", to));
            request.setUrl("http://api.novel-service.example/cps/saveSearch");
            request.setListener(listener);
            request.setData(nameValuePairs);
    
            HttpUtil.sendPostRequest(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void loadSingleCpInfo(HttpResponseListener listener , String tagId , String tagName){
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_SINGLE_CP);
        try {
            // A null tagId selects lookup by the URL-encoded name; otherwise the id is used and
            // tagName is ignored.
            if(tagId==null){
                request.setUrl("http://api.novel-service.example//tags/one?name="+URLEncoder.encode(tagName, "utf-8"));
            }
            else{
                request.setUrl("http://api.novel-service.example//tags/one?id="+tagId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    public void loadSingleCpJournals(String id,String last ,HttpResponseListener listener){
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_SINGLE_CP_JOURNALS);
            // Page size is fixed at 20, and id and last go into the query unencoded.
            request.setUrl("http://api.novel-service.example/journals/topic?tag_id="+id+"&size=20&last="+last);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }
    /**
     * Static, so callers need no instance; it passes the id as the topic_id extra with type fixed
     * at 1.
     */
    public static void enterCpDesActivity(Context context, String id) {

        Intent intent = new Intent();
        intent.setClass(context, NewCpDesActivity.class);
        intent.putExtra("topic_id", id);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }


    /**
     * Left empty, so responses routed to the service itself are discarded.
     */
    @Override
    public void handleResponse(int handleTyp, HttpResponseObject response) {
    }
    public void addUserTakeInTag( String topic_id, HttpResponseListener listener){
        HttpRequestObject request;
        try {
            request = new HttpRequestObject();
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>(); 
            // topic_id is posted under the field name tag_id.
            nameValuePairs.add(new BasicNameValuePair("tag_id", topic_id));
            request.setUrl("http://api.novel-service.example/tags/participate");
            request.setListener(listener);
            request.setData(nameValuePairs);

            // The cast requires listener to be an Activity, which is passed to
            // sendLockedPostRequest. Any other listener throws ClassCastException, which the catch
            // prints, and no request is sent.
            HttpUtil.sendLockedPostRequest(request, (Activity)listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
