/*
 * Mutable result of one HTTP call. It pairs the returned payload and meta with status, failure
 * code, user message and timing strings. It also carries fields echoed from the request
 * (handleType, pageIndex, reqURL, requestData, position), so a shared handler can tell which call
 * the response belongs to.
 */
package com.brabedex.doufu.net.httputils;

public class HttpResponseObject {
	/**
	 * Typed as Object, so readers must cast it to whatever type the filling code stored.
	 */
	private Object data;
	private int fail_code;
	private String user_msg;
	private String time_cost;
	private int status;
	private String time_begin;
	private int handleType;
	private int pageIndex;
	private Object meta;
	/**
	 * Holds the request URL for this response, separately from the HttpRequestObject it came from.
	 */
	private String reqURL;
	private Object requestData;
	/**
	 * Plain int with no range check here, so the default is 0 until set.
	 */
	private int position;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getFail_code() {
		return fail_code;
	}

	public void setFail_code(int fail_code) {
		this.fail_code = fail_code;
	}

	public String getUser_msg() {
		return user_msg;
	}

	public void setUser_msg(String user_msg) {
		this.user_msg = user_msg;
	}

	public String getTime_cost() {
		return time_cost;
	}

	public void setTime_cost(String time_cost) {
		this.time_cost = time_cost;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime_begin() {
		return time_begin;
	}

	public void setTime_begin(String time_begin) {
		this.time_begin = time_begin;
	}

	public int getHandleType() {
		return handleType;
	}

	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Object getMeta() {
		return meta;
	}

	public void setMeta(Object meta) {
		this.meta = meta;
	}

	public String getReqURL() {
		return reqURL;
	}

	public void setReqURL(String reqURL) {
		this.reqURL = reqURL;
	}

	public Object getRequestData() {
		return requestData;
	}

	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
