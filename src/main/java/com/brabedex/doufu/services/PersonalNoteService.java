/*
 * Routes users to note-related screens and sends the HTTP calls behind note pages. The static
 * enterPersonalNoteDesActivity turns a numeric object type into a destination Activity, and
 * enterPersonalNoteBigImage packs image sets into an Intent for the full-screen viewer. Every
 * request method builds a fresh HttpRequestObject and stamps it with a HANDLE_TYPE constant, so a
 * listener shared across calls can tell the replies apart. It then sets a URL, and optional form
 * pairs for POSTs, and hands the object to HttpUtil. Query values are appended to URLs exactly as
 * given, so a null argument becomes the text null.
 */
package com.brabedex.doufu.services;

import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.ui.activity.NewFullScreenImageActivity;
import com.brabedex.doufu.ui.activity.NewPersonalNoteDesActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.SweepFlowerActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Eagerly created singleton reached through getInstance; the request methods keep no per-call
 * state in fields, so one instance serves every caller.
 */
public class PersonalNoteService {
	private static PersonalNoteService instance = new PersonalNoteService();

	private PersonalNoteService() {
	}

	public static PersonalNoteService getInstance() {
		return instance;
	}

	/**
	 * Shared prefix for every endpoint in this class; each request appends a path such as
	 * journals/one directly, so the trailing slash must stay.
	 */
	public static final String BASE_URL = "http://api.reading-service.example/index.php/";

	// type枚举
	public static final String OBJECT_TYPE_NOTE = "41";// 随笔，讨论
	public static final String OBJECT_TYPE_DRAW = "42";// 画，图片
	public static final String OBJECT_TYPE_COSER = "43";// cos，图片

	/**
	 * A null or non-numeric object_type makes Integer.valueOf throw, the exception is swallowed,
	 * and type stays 0, which falls to default so no screen opens. For example, "42" and "43" both
	 * open NewPersonalNoteDesActivity, and the original string is passed on unchanged as the
	 * object_type extra.
	 */
	public static void enterPersonalNoteDesActivity(Context mContext, String id, String object_type) {
		Intent it = new Intent();
		int type = 0;
		try {
			type = Integer.valueOf(object_type);
		} catch (Exception e) {

		}
		// The switch runs on the parsed int, so cases 41 to 43 match the OBJECT_TYPE_* string
		// constants only through their numeric value.
		switch (type) {
			case 41: { //随笔
				it.setClass(mContext, SimpleWeexActivity.class);
				// The Weex page gets the id inside the weexData map; HashMap is Serializable, so
				// it travels as a serializable extra.
				it.putExtra("weexUrl", "vue/find/TopicDetail/TFTopicDetail.js");
				HashMap<String, String> data = new HashMap<>();
				data.put("id", id);
				it.putExtra("weexData", data);
				mContext.startActivity(it);
				break;
			}
			case 42:
			case 43:{ //图片类型
				it.setClass(mContext, NewPersonalNoteDesActivity.class);
				it.putExtra("article_id", id);
				it.putExtra("object_type", object_type);
				mContext.startActivity(it);
				break;
			}
			case 18: {
				// This branch and type 29 start with FLAG_ACTIVITY_NEW_TASK, which allows a
				// non-Activity Context; the Weex and image branches set no flag.
				NovelDetailsActivity.Companion.startActivity(mContext, id, Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			}
			case 29: {
				it.setClass(mContext, SweepFlowerActivity.class);
				it.putExtra("sweep_id", id);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Both LinkedHashSet arguments go in as Serializable extras, so the viewer gets the images in
	 * insertion order. currentPage travels under the key article_item, and the width and height
	 * lists go in as separate extras.
	 */
	public void enterPersonalNoteBigImage(Context context, LinkedHashSet<String> imageLinkedList,
			LinkedHashSet<String> imageThumbnail, int currentPage, ArrayList<Integer> widthList,
			ArrayList<Integer> heightList, boolean isAllowToDownload) {
		Intent intent = new Intent(context, NewFullScreenImageActivity.class);
		intent.putExtra("list", imageLinkedList);
		intent.putExtra("IMAGE", imageThumbnail);
		intent.putExtra("article_item", currentPage);
		intent.putExtra("able_to_download", isAllowToDownload);
		intent.putExtra("height", heightList);
		intent.putExtra("width", widthList);
		context.startActivity(intent);
	}

	/**
	 * Handle types 1042 to 1053, one per request kind. Both loadFlowerList overloads stamp 1044,
	 * while the two giveFlowerToNote overloads use 1045 and 1053, so the fast variant's reply can
	 * be told apart.
	 */
	public static final int HANDLE_TYPE_LOAD_NOTE = 1042;
	public static final int HANDLE_TYPE_LOAD_SINGLE_NOTE = 1043;
	public static final int HANDLE_TYPE_LOAD_FLOWER_LIST = 1044;
	public static final int HANDLE_TYPE_GIVE_FLOWER = 1045;
	public static final int HANDLE_TYPE_LOAD_COMMENT_LIST = 1046;
	public static final int HANDLE_TYPE_SEND_COMENT = 1047;
	public static final int HANDLE_TYPE_JUDGE_COLLECTION_EXIST = 1048;
	public static final int HANDLE_TYPE_ADD_COLLECT = 1049;
	public static final int HANDLE_TYPE_REMOVE_COLLECT = 1050;
	public static final int HANDLE_TYPE_DELETE_NOTE = 1051;
	public static final int HANDLE_TYPE_IS_NEED_COMPETENCE_WINDOW = 1052;
	public static final int HANDLE_TYPE_GIVE_FLOWER_FAST = 1053;

	/**
	 * lastObject is sent as the last parameter, alongside user_id and object_type; all three are
	 * concatenated without encoding.
	 */
	public void loadPersoanlNoteListByUser(HttpResponseListener listener, String lastObject, String user_id,
			String object_type) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_NOTE);
		httpRequestObject.setUrl(BASE_URL + "journals/mine?last=" + lastObject + "&user_id=" + user_id
				+ "&object_type=" + object_type);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	public void loadPersonalNoteDes(HttpResponseListener listener, String article_id) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SINGLE_NOTE);
		httpRequestObject.setUrl(BASE_URL + "journals/one?id=" + article_id);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * Requests a fixed page size of 6; the overload below sends the same endpoint and handle type
	 * but takes size from the caller.
	 */
	public void loadFlowerList(HttpResponseListener listener, String object_id, String object_type, String last) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_FLOWER_LIST);
		httpRequestObject
				.setUrl(BASE_URL + "flower/flower_users?id=" + object_id + "&object_type=" + object_type + "&size=6&last=" + last);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/*
	 * 加载花榜的数据
	 */
	public void loadFlowerList(HttpResponseListener listener, String object_id, String object_type, String last,
			String size) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_FLOWER_LIST);
		httpRequestObject.setUrl(BASE_URL + "flower/flower_users?id=" + object_id + "&object_type=" + object_type
				+ "&size=" + size + "&last=" + last);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * Loads comments for any target_type, ten per page, with last passed through as given.
	 */
	public void loadCommentList(HttpResponseListener listener, String target_id, String target_type, String last) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_COMMENT_LIST);
		httpRequestObject.setUrl(BASE_URL + "comment/index2?target_id=" + target_id + "&target_type="
				+ target_type + "&size=10&last=" + last);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * The three fields go into the POST body through setData instead of the URL; the overload
	 * below adds fast_option_id.
	 */
	public void giveFlowerToNote(HttpResponseListener listener, String article_id, String object_type, String num) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_GIVE_FLOWER);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("object_type", object_type));
		list.add(new BasicNameValuePair("id", article_id));
		list.add(new BasicNameValuePair("num", num));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "flower/give");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * @param fast_option_id
	 *            快捷赠送ID
	 */
	public void giveFlowerToNote(HttpResponseListener listener, String article_id, String object_type, String num,
			int fast_option_id) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_GIVE_FLOWER_FAST);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("object_type", object_type));
		list.add(new BasicNameValuePair("id", article_id));
		list.add(new BasicNameValuePair("num", num));
		// The int option is converted to text because each form pair carries a String value.
		list.add(new BasicNameValuePair("fast_option_id", String.valueOf(fast_option_id)));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "flower/give");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	public void sendCommentToNote(HttpResponseListener listener, String target_id, String target_type, String content) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_SEND_COMENT);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("target_type", target_type));
		list.add(new BasicNameValuePair("target_id", target_id));
		list.add(new BasicNameValuePair("comment_content", content));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "comment/post2");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * GET check for an existing favorite. addCollectToNote and removeCollectTONote POST the same
	 * id and object_type pair to add and remove it.
	 */
	public void judgeCollectExist(HttpResponseListener listener, String id, String object_type) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_JUDGE_COLLECTION_EXIST);
		httpRequestObject.setUrl(BASE_URL + "favorite/has_add?id=" + id + "&object_type=" + object_type);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	public void addCollectToNote(HttpResponseListener listener, String id, String object_type) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_ADD_COLLECT);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("object_type", object_type));
		list.add(new BasicNameValuePair("id", id));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "favorite/add");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	public void removeCollectTONote(HttpResponseListener listener, String id, String object_type) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_REMOVE_COLLECT);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("object_type", object_type));
		list.add(new BasicNameValuePair("id", id));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "favorite/remove");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * Delete sends only the id, with no object_type, as a POST form field.
	 */
	public void deletePersonalNote(HttpResponseListener listener, String id) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_DELETE_NOTE);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("id", id));
		httpRequestObject.setData(list);
		httpRequestObject.setUrl(BASE_URL + "journals/remove");
		httpRequestObject.setListener(listener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/*
	 * 是否打开妙册的权限大窗口
	 */
	public void isNeedPopWindowRequest(HttpResponseListener listener, String object_type) {
		// Sends only object_type; the reply arrives tagged HANDLE_TYPE_IS_NEED_COMPETENCE_WINDOW.
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_IS_NEED_COMPETENCE_WINDOW);
		httpRequestObject.setUrl(BASE_URL + "requests/need?object_type=" + object_type);
		httpRequestObject.setListener(listener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
}
