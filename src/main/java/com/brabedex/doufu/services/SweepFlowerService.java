/*
 * Sends the network requests behind a sweep page: giving flowers, listing who gave them, reading
 * and posting replies, adding or removing it as a favorite, and loading its details. Each method
 * builds an HttpRequestObject, stamps it with one of the 3000 to 3007 handle types and sends it
 * through HttpUtil as a GET or POST. The caller's listener receives the result. Several calls fix
 * the object or target type to "29", the value PersonalNoteService routes to SweepFlowerActivity.
 */
package com.brabedex.doufu.services;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Eagerly created singleton with no mutable per-request fields; callers share the instance from
 * getInstance.
 */
public class SweepFlowerService {
	/**
	 * 花签的链接
	 */
	public static final String BASE_URL = "http://api.reading-service.example/index.php/";
	private static SweepFlowerService instance = new SweepFlowerService();

	private SweepFlowerService() {
	}

	public static SweepFlowerService getInstance() {
		return instance;
	}

	/**
	 * Each method below stamps one of these numbers on its request, so a listener shared by
	 * several calls can route the response in handleResponse.
	 */
	public static final int SEND_FLOWER = 3000;
	public static final int HANDLE_TYPE_LOAD_FLOWER_RANK = 3001;
	public static final int HANDLE_TYPE_LOAD_SWEEP_REPLY = 3002;
	public static final int HANDLE_TYPE_COMMIT_SWEEP_REPLY = 3003;
	public static final int HANDLE_TYPE_COLLECT_SWEEP = 3004;
	public static final int HANDLE_TYPE_REMOVE_COLLECT_SWEEP = 3005;
	public static final int HANDLE_TYPE_HAS_COLLECT_SWEEP = 3006;
	public static final int HANDLE_TYPE_SWEEP_FLOWER = 3007;

	/**
	 * @param review_id
	 *            签ID
	 * @param flower_num
	 *            鲜花的数量
	 */
	public void sendFlower(String review_id, String flower_num,
			HttpResponseListener httpResponseListener) {
		// POSTs review_id and num as form fields; flower_num is sent as the caller formatted it.
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(SEND_FLOWER);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();

		list.add(new BasicNameValuePair("review_id", review_id));
		list.add(new BasicNameValuePair("num", flower_num));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "novel_review/add_flower");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * @param review_id
	 *            签ID
	 * @param page
	 *            (url里不需要这个参数) 花榜的页码page
	 * @param size
	 *            数量
	 */
	public void loadFlowerRank(String review_id, int page, int size,
			String last, HttpResponseListener httpResponseListener) {
		// Builds the URL on the bare host instead of BASE_URL. size is an int concatenated as
		// decimal text, so 10 becomes size=10, and page does not appear in the request.
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_FLOWER_RANK);
		httpRequestObject.setUrl("http://api.reading-service.example/"
				+ "novel_review/flower_users?review_id=" + review_id + "&last="
				+ last + "&size=" + size);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);

	}

	public void commitSweepReply(String object_id, String comment_content,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_COMMIT_SWEEP_REPLY);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		// target_type is fixed at "29", so this always posts a reply on a sweep.
		// PersonalNoteService.sendCommentToNote instead takes the target type from its caller.
		list.add(new BasicNameValuePair("target_type", "29"));
		list.add(new BasicNameValuePair("target_id", object_id));
		list.add(new BasicNameValuePair("comment_content", comment_content));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "comment/post2/");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/*
	 * 加载评论列表
	 */
	public void loadSweepReplyList(String object_id, int page, String last,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SWEEP_REPLY);
		// Twenty replies per request at target_type 29; of the paging inputs, only last reaches
		// the URL.
		httpRequestObject.setUrl("http://api.reading-service.example/"
				+ "comment/index2?target_type=29&target_id=" + object_id
				+ "&last=" + last + "&size=20");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	// 收藏该签
	public void loadSweepCollect(String sweep_id,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_COLLECT_SWEEP);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		// Uses the same favorite/add form fields as PersonalNoteService.addCollectToNote, with
		// object_type fixed at "29"; the reply is tagged HANDLE_TYPE_COLLECT_SWEEP.
		list.add(new BasicNameValuePair("id", sweep_id));
		list.add(new BasicNameValuePair("object_type", "29"));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "favorite/add");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/*
	 * 取消收藏该签
	 */
	public void loadSweepRemoveCollect(String sweep_id,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Counterpart of loadSweepCollect with identical form fields; only the endpoint and the
		// handle type differ.
		httpRequestObject.setHandleType(HANDLE_TYPE_REMOVE_COLLECT_SWEEP);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("id", sweep_id));
		list.add(new BasicNameValuePair("object_type", "29"));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "/favorite/remove");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/*
	 * 加载花签
	 */
	public void loadSweepFlowerDes(String sweepID,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Fetches one sweep by review_id with a GET; the reply comes back tagged
		// HANDLE_TYPE_SWEEP_FLOWER.
		httpRequestObject.setHandleType(HANDLE_TYPE_SWEEP_FLOWER);
		httpRequestObject.setUrl("http://api.reading-service.example/novel_review/one?review_id="
				+ sweepID);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

}
