/*
 * Read-only key and title pair with no setters or constructor.
 */
package com.brabedex.doufu.bean;

public class NovelSortBean {

	private String key;
	private String title;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}
}
