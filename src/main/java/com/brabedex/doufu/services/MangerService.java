/*
 * Sends the deletion requests for a topic, a book review and a favourite as form-encoded POSTs
 * through HttpUtil. Each method builds a new HttpRequestObject with its own handle type, form
 * fields and endpoint, and passes the caller's listener so the reply is tagged with that handle
 * type.
 */
package com.brabedex.doufu.services;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 帖子、书评和收藏的删除请求
 */
public class MangerService {

	/** 删帖 */
	public static final int HANDLE_TYPE_MANGER_DEL = 8005;
	/** 删除书评 */
	public static final int HANDLE_TYPE_MANGER_SWEEP_DEL = 8006;
	/** 取消收藏*/
	public static final int HANDLE_TYPE_DELETE_COLLECT = 8008;

	/**
	 * Eagerly created shared instance; the class has no instance fields, so every caller shares a
	 * stateless object.
	 */
	public static  MangerService instance = new MangerService();

	public static MangerService getInstance() {
		return instance;
	}
	/** 删除帖子*/
	public void mangerDelTopic(String destId,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_MANGER_DEL);
		// The topic id goes in the "id" form field, the only field this request sends.
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("id",
                destId);
		data.add(pair);
		httpRequestObject.setData(data);
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/post/removeTopic");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}
	/** 管理后台删除书评*/
	public void mangerDelSweep(String destId,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_MANGER_SWEEP_DEL);
		// The review id is sent as "review_id", not "id" as in the other two deletions.
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("review_id",
				destId);
		data.add(pair);
		httpRequestObject.setData(data);
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/novel_review/remove");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}
	/**
	 * Removes a favourite, sending both the object's id and its object_type; the reply is tagged
	 * HANDLE_TYPE_DELETE_COLLECT.
	 */
	public void deleteObjectCollect(String objectId,String objectType,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_DELETE_COLLECT);
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("id",
				objectId);
		BasicNameValuePair pair1 = new BasicNameValuePair("object_type",
				objectType);
		data.add(pair);
		data.add(pair1);
		httpRequestObject.setData(data);
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/favorite/remove");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

}
