/*
 * Mutable category link holding a title, a count as text and a url, each with a direct getter and
 * setter.
 */
package com.brabedex.doufu.bean;

public class MoreNovelCategoryBean {

	private String title;
	private String num;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
