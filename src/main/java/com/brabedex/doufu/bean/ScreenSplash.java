/*
 * Holds an int object type and id, a sponsored link and a url, each with a getter and a setter,
 * plus an int version that can be set but has no getter.
 */
package com.brabedex.doufu.bean;

public class ScreenSplash {

	private int object_type;
	private int object_id;
	private String sponsoredLink;
	private String url;
	/**
	 * Defaults to 0 until setVersion is called.
	 */
	private int version;

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public String getSponsoredLink() {
		return sponsoredLink;
	}

	public void setSponsoredLink(String sponsoredLink) {
		this.sponsoredLink = sponsoredLink;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
