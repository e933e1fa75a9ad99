/*
 * Draft description fields: article_id and new_val can only be read, object_id and object_type can
 * only be written, and article_title can be both read and written.
 */
package com.brabedex.doufu.bean;

public class NovelDraftDesBean extends BaseBean {

	private String article_id;
	private String article_title;
	private String new_val;
	private String object_id;
	private String object_type;

	public String getArticle_id() {
		return article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getNew_val() {
		return new_val;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
}
