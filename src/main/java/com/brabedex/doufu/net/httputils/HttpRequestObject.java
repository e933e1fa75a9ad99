/*
 * Mutable holder for one HTTP request: the URL, form parameters as NameValuePair entries, the
 * listener that receives the response, and caller-defined tags (handleType, sexType, pageIndex,
 * requestData) carried along with the request.
 */
package com.brabedex.doufu.net.httputils;

import com.brabedex.doufu.listener.HttpResponseListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestObject {
	private String url;
	private List<NameValuePair> data;
	private HttpResponseListener listener;
	private int handleType;
	private String sexType;
	private int pageIndex;
	private Object requestData;

	public String getSexType() {
		return sexType;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}

	public int getHandleType() {
		return handleType;
	}

	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url.replaceAll("\\s+", "");
	}

	public HttpResponseListener getListener() {
		return listener;
	}

	public void setListener(HttpResponseListener listener) {
		this.listener = listener;
	}

	public List<NameValuePair> getData() {
		return data;
	}

	/**
	 * Builds one BasicNameValuePair per key, in the map's key-iteration order. Null values are
	 * kept as pairs, and a null map throws.
	 */
	public void setData(Map<String, String> data) {
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		Iterator<String> it = data.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next(); // 获取key
			String value = data.get(key); // 根据key获取值
			BasicNameValuePair pair = new BasicNameValuePair(key, value);
			list.add(pair);
		}
		this.data = list;
	}

	public void setData(List<? extends NameValuePair> data) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up in
		// this request.
		this.data = (List<NameValuePair>) data;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Object getRequestData() {
		return requestData;
	}

	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}

}
