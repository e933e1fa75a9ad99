/*
 * Groups requests used around user-created content: reporting a share, pre-upload file checks,
 * uploading image bytes through QiniuService, adding or removing praise, and loading or searching
 * tags. A pre-upload check hashes the PNG bytes with SHA-384 and sends the digest as the single
 * path[0] query value. The upload itself is a separate call that takes a token and the bytes. When
 * loadTags_byType gets a null listener, this instance acts as the listener, and its handleResponse
 * ignores every reply.
 */
package com.brabedex.doufu.services;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.UGCJSONObjectRet;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.sdk.qiniu.resumableio.PutExtra;
import com.brabedex.doufu.sdk.qiniu.service.QiniuService;
import com.brabedex.doufu.ui.activity.AddTagActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.FileHashUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements HttpResponseListener so loadTags_byType can fall back to this instance when no
 * listener is given.
 */
public class UGCMainService implements HttpResponseListener {
	private static UGCMainService instance = new UGCMainService();

	private UGCMainService() {
	}

	public static UGCMainService getInstance() {
		return instance;
	}

	// UGCFile Base URL
	public static final String BASE_URL = "http://api.reading-service.example/index.php/post/";
	/**
	 * Handle types that tag each reply for the caller's listener.
	 */
	public static final int HANDLE_TYPE_PRE_UPLOAD = 3002;
	public static final int HANDLE_TYPE_LOAD_SHARE_SCORE = 3009;
	public static final int HANDLE_LOAD_TAGS_INFO = 3010;
	public static final int HANDLE_TYPE_LOAD_SEARCH_TAG = 3015;

	public void uploadShareScore(String id, String social_type,
			String object_type, HttpResponseListener httpResponseListener) {
		// Sends id, social_type and object_type as a POST to stat/share, a path outside BASE_URL;
		// nothing is sent until the final sendPostRequest, so the order of the setters does not
		// matter.
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SHARE_SCORE);
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("id", id));
		list.add(new BasicNameValuePair("social_type", social_type));
		list.add(new BasicNameValuePair("object_type", object_type));
		httpRequestObject.setUrl("http://api.reading-service.example/stat/share");
		httpRequestObject.setListener(httpResponseListener);
		httpRequestObject.setData(list);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * 得到七牛的图片的TOKEN
	 * 
	 * @param httpResponseListener
	 * @param imageBuffer
	 */
	public void getQiniuToken(HttpResponseListener httpResponseListener,
			byte[] imageBuffer) {
		// Any exception from hashing or building the request is caught and printed, so on failure
		// no request goes out and the listener is never called.
		try {
			StringBuffer content = new StringBuffer();
			// Hashes the raw bytes as the PNG file type, and the resulting digest becomes the
			// path[0] query value.
			String fileSHA384 = FileHashUtil.getDiabaoFileSHA384(imageBuffer,
					DiaobaoUtil.FileType.PNG);
			content.append("path[" + 0 + "]=" + fileSHA384);
			HttpRequestObject httpRequestObject = new HttpRequestObject();
			httpRequestObject.setHandleType(HANDLE_TYPE_PRE_UPLOAD);
			httpRequestObject.setUrl("http://api.reading-service.example/post/check_files?"
					+ content.toString());
			httpRequestObject.setListener(httpResponseListener);
			HttpUtil.sendGetRequest(httpRequestObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到七牛的图片的TOKEN
	 * 
	 * @param httpResponseListener
	 * @param mIconBitmap
	 */
	public void getQiniuToken(HttpResponseListener httpResponseListener,
			Bitmap mIconBitmap) {
		try {
			StringBuffer content = new StringBuffer();
			// Same as the byte[] overload after Bitmap2Bytes turns the bitmap into bytes, so the
			// hash covers that encoded output rather than any file on disk.
			String fileSHA384 = FileHashUtil.getDiabaoFileSHA384(
					ImageUtil.Bitmap2Bytes(mIconBitmap), DiaobaoUtil.FileType.PNG);
			content.append("path[" + 0 + "]=" + fileSHA384);
			HttpRequestObject httpRequestObject = new HttpRequestObject();
			httpRequestObject.setHandleType(HANDLE_TYPE_PRE_UPLOAD);
			httpRequestObject.setUrl("http://api.reading-service.example/post/check_files?"
					+ content.toString());
			httpRequestObject.setListener(httpResponseListener);
			HttpUtil.sendGetRequest(httpRequestObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 七牛的图片上传
	 * 
	 * @param qiniuToken
	 * @param compressImageBuffer
	 * @param putExtra
	 * @param putImageRet
	 */
	public void uploadQiniu(String qiniuToken, byte[] compressImageBuffer,
			PutExtra putExtra, UGCJSONObjectRet putImageRet) {
		try {
			// Delegates to QiniuService, which reports results to putImageRet; an exception thrown
			// while starting the upload is only printed.
			QiniuService.getInstance().upload(qiniuToken, compressImageBuffer,
					putExtra, putImageRet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加文章一，二级页的点赞
	 * 
	 * @param objectId
	 * @param httpResponseListener
	 */
	public void addPraiseUser(String objectId,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Praise is added with a GET carrying object_id in the query; delPraiseUser mirrors it on
		// the del_praise path.
		httpRequestObject.setUrl("http://api.reading-service.example/post/add_praise?object_id=" + objectId);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 移除文章一，二级页的点赞
	 * 
	 * @param objectId
	 * @param httpResponseListener
	 */
	public void delPraiseUser(String objectId,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setUrl("http://api.reading-service.example/post/del_praise?object_id=" + objectId);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 加载标签
	 * 
	 * @param objectType
	 * @param httpResponseListener
	 */
	public void loadTags_byType(int objectType,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject requestObject = new HttpRequestObject();
		requestObject.setHandleType(HANDLE_LOAD_TAGS_INFO);
		requestObject.setUrl("http://api.reading-service.example/journals/default_tag?object_type="
				+ objectType);
		// A null listener is replaced by this instance, whose empty handleResponse discards the
		// reply, but the request still goes out.
		if (httpResponseListener != null) {
			requestObject.setListener(httpResponseListener);
		} else {
			requestObject.setListener(this);
		}
		// Only an AddTagActivity caller gets the locked request, and the cast to
		// DiaobaoBaseActivity depends on AddTagActivity being one. A null listener fails
		// instanceof, so the fallback case always takes the plain GET.
		if (httpResponseListener instanceof AddTagActivity) {
			HttpUtil.sendLockedGetRequest(requestObject,
					(DiaobaoBaseActivity) httpResponseListener);
		} else {
			HttpUtil.sendGetRequest(requestObject);
		}
	}
	public void getSearchTags(String tags, String last,HttpResponseListener httpResponseListener) {
		HttpRequestObject requestObject = new HttpRequestObject();
		requestObject.setHandleType(HANDLE_TYPE_LOAD_SEARCH_TAG);
		// Only the tag name passes through Uri.encode, so spaces and non-ASCII text survive in the
		// query; last is appended as given, and 20 results are requested.
		requestObject.setUrl("http://api.reading-service.example/tags/search?name="	+ Uri.encode(tags) + "&last=" + last + "&size=20" );
		requestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(requestObject);
	}
	/**
	 * Receives replies only in the fallback case of loadTags_byType and leaves them unhandled.
	 */
	@Override
	public void handleResponse(int handleType, HttpResponseObject httpObject) {
	}
}
