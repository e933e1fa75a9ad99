/*
 * Issues search requests for articles, users, comics and tags through a singleton reached by
 * getInstance. Each method stores the raw keyword as request data and puts it, URL-encoded, into a
 * query string with 20 results per page. It then sends the request through HttpUtil. The matching
 * HANDLE_TYPE_ code lets one listener tell the four kinds of result apart. Only the comic search
 * switches to a locked GET, and only for its first page.
 */
package com.brabedex.doufu.services;

import android.app.Activity;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiaobaoSearchService {

	public static final int HANDLE_TYPE_SEARCH_ARTICLE = 4003;
	public static final int HANDLE_TYPE_SEARCH_USER = 4002;
	public static final int HANDLE_TYPE_SEARCH_CARTOON = 4006;
	public static final int HANDLE_TYPE_SEARCH_TAG = 4007;

	private static DiaobaoSearchService instance = new DiaobaoSearchService();

	public static DiaobaoSearchService getInstance() {
		return instance;
	}

	/**
	 * Private, so the eagerly created instance behind getInstance is the only one.
	 */
	private DiaobaoSearchService() {
	}

	/**
	 * 
	 * @param keyWord
	 *            所输入的关键词
	 * @param currenPage
	 *            页码，每页20条
	 * @param listener
	 *            监听
	 * @param types
	 *            内容类型，为空时使用默认类型
	 * @param order_type
	 *            排序类别
	 * @param is_select
	 *            对应is_finished参数
	 * @param vip
	 *            对应vip参数
	 * @param keyword_type
	 *            对应single_page参数
	 */
	public void searchArticle(String keyWord, int currenPage,
			HttpResponseListener listener, String types, String order_type,
			String is_select, String vip, int keyword_type) {
		// When the given types fail the StringUtil.stringLength check, they are replaced by a
		// fixed default list of type codes.
		if (!StringUtil.stringLength(types))
			types = "16,18,29,41,42,43";
		HttpRequestObject request = new HttpRequestObject();
		request.setRequestData(keyWord);
		request.setHandleType(HANDLE_TYPE_SEARCH_ARTICLE);
		try {
			// start is currenPage * 20, so page 3 asks from result 60 with rows=20. order,
			// is_finished, vip and single_page are passed through unencoded, so a null one becomes
			// the text null.
			request.setUrl("http://api.novel-service.example"
					+ "/search/content?keyword="
					+ URLEncoder.encode(keyWord, "UTF-8") + "&start="
					+ (currenPage * 20) + "&rows=" + 20 + "&types=" + types
					+ "&order=" + order_type + "&is_finished=" + is_select
					+ "&vip=" + vip + "&single_page=" + keyword_type);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setListener(listener);
		request.setPageIndex(currenPage);
		HttpUtil.sendGetRequest(request);
	}
	public void searchHomeTag(HttpResponseListener listener, String keyWords,
			String lastId) {
	       HttpRequestObject request = new HttpRequestObject();
	        request.setRequestData(keyWords);
	        request.setHandleType(HANDLE_TYPE_SEARCH_TAG);
	        try {
	            request.setUrl("http://api.novel-service.example" + "/search/tag_info?search&keyword="
	                    + URLEncoder.encode(keyWords, "UTF-8")
	                    + "&rows=20"+"&last="+lastId);
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	        request.setListener(listener);
	        // Tag search pages by lastId rather than by index, so the page index stored is always
	        // 0.
	        request.setPageIndex(0);
	        HttpUtil.sendGetRequest(request);
    }
	public void searchHomeUser(String keyWords, int pageIndex,
			HttpResponseListener listener , Activity activity) {
		HttpRequestObject request = new HttpRequestObject();
		request.setRequestData(keyWords);
		request.setHandleType(HANDLE_TYPE_SEARCH_USER);
		try {
			// begin is pageIndex * 20, so page 1 starts at result 20.
			request.setUrl("http://api.novel-service.example" + "/index.php/search/user?nickname="
					+ URLEncoder.encode(keyWords, "UTF-8")
					+ "&size=20&begin=" + (pageIndex * 20));
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setListener(listener);
		request.setPageIndex(pageIndex);
		HttpUtil.sendGetRequest(request);
	}

	public void searchHomeCartoon(String keyWords, int pageIndex,
			HttpResponseListener listener ,Activity activity, String lastId) {
		HttpRequestObject request = new HttpRequestObject();
		request.setRequestData(keyWords);
		request.setHandleType(HANDLE_TYPE_SEARCH_CARTOON);
		try {
			// The query carries both an offset, begin = pageIndex * 20, and lastId.
			request.setUrl("http://api.novel-service.example" + "/search/comics?search&keyword="
					+ URLEncoder.encode(keyWords, "UTF-8")
					+ "&size=20&begin=" + (pageIndex * 20)+"&last="+lastId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setListener(listener);
		request.setPageIndex(pageIndex);
		// The first page locks the activity while loading
		if(pageIndex==0){
			HttpUtil.sendLockedGetRequest(request,activity);
		}
		else{
			// Later pages use a plain GET, so only the first page passes activity to HttpUtil.
			HttpUtil.sendGetRequest(request);
		}
		
	}

}
