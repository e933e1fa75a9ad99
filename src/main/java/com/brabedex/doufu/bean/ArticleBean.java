/*
 * Extends BaseBean with one read-only String, origin_title, which has no setter.
 */
package com.brabedex.doufu.bean;

public class ArticleBean extends BaseBean {

	private String origin_title;

	public String getOrigin_title() {
		return origin_title;
	}
}
