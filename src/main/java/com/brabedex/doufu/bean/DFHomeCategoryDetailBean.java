/*
 * Read-only triple of image url, title and link url, with getters only.
 */
package com.brabedex.doufu.bean;

public class DFHomeCategoryDetailBean {

	private String imgUrl;
	private String title;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
