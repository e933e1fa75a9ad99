/*
 * Mutable icon entry holding a title, image url, count and link url, each a String with direct
 * accessors. Parse the count, guarding against null, before using it as a number.
 */
package com.brabedex.doufu.bean;

public class IconTypeBeans {

	private String title;
	private String imgUrl;
	private String num;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
