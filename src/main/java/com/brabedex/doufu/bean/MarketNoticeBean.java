/*
 * Mutable notice holding message text and type, a login requirement, the target object's id and
 * type, and a url. Each is a String with plain accessors.
 */
package com.brabedex.doufu.bean;

public class MarketNoticeBean {

	private String msg;
	private String msgType;
	/**
	 * need_login is a String, not a boolean, so callers compare its text and must handle null
	 * separately.
	 */
	private String need_login;
	private String object_id;
	private String object_type;
	private String url;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getNeed_login() {
		return need_login;
	}

	public void setNeed_login(String need_login) {
		this.need_login = need_login;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
