/*
 * Mutable notice with its own id, message and object type, plus a nested ObjectBean holding the
 * target's id, title and object type.
 */
package com.brabedex.doufu.bean;

public class MarketNovelNoticeBean {

	private String id;
	private String msg;
	/**
	 * Both the outer bean and ObjectBean carry an object_type, and nothing here keeps them equal,
	 * so callers must decide which one to read.
	 */
	private String object_type;
	/**
	 * Null unless set, so check it before reading.
	 */
	private ObjectBean data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public ObjectBean getData() {
		return data;
	}

	public void setData(ObjectBean data) {
		this.data = data;
	}

	public static class ObjectBean {

		private String id;
		private String title;
		private String object_type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getObject_type() {
			return object_type;
		}

		public void setObject_type(String object_type) {
			this.object_type = object_type;
		}
	}
}
