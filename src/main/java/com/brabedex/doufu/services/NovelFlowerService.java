/*
 * Requests the ranking of users who sent flowers to an object, as a paged GET to
 * flower/flower_users tagged HANDLE_TYPE_LOAD_FLOWER_RANK. A single instance is built eagerly, and
 * the private constructor prevents others.
 */
package com.brabedex.doufu.services;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;

public class NovelFlowerService {
    public static final int HANDLE_TYPE_LOAD_FLOWER_RANK = 4001;
    public static final String BASE_URL = "http://api.reading-platform.example/index.php/";
    private static NovelFlowerService instance = new NovelFlowerService();


    private NovelFlowerService() {
    }


    public static NovelFlowerService getInstance(){
        return instance;
    }

    /**
     * Sends object_type fixed at 18. The size and last values are appended as given, so a null
     * last becomes the text "null".
     */
    public void loadFlowerRank(String objectId,int objectType,int size,String last,HttpResponseListener httpResponseListener) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_LOAD_FLOWER_RANK);
        object.setUrl("http://api.reading-platform.example/flower/flower_users?id=" + objectId + "&object_type=18&size=" + size + "&last=" + last);
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }
    /**
     * This overload is told apart by its String objectType in third place, which is sent as
     * object_type. For example, id "7", size 20, type "5" and last "0" give
     * ?id=7&object_type=5&size=20&last=0.
     */
    public void loadFlowerRank(String objectId,int size,String objectType,String last,HttpResponseListener httpResponseListener) {
        HttpRequestObject object = new HttpRequestObject();
        object.setHandleType(HANDLE_TYPE_LOAD_FLOWER_RANK);
        object.setUrl("http://api.reading-platform.example/flower/flower_users?id=" + objectId + "&object_type=" + objectType + "&size=" + size+ "&last=" + last);
        object.setListener(httpResponseListener);
        HttpUtil.sendGetRequest(object);
    }
}
