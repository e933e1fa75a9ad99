/*
 * Holds a piece of text with an article title and id, an object id and type, and a draftType, all
 * as strings. The fields are package-private, so code in the same package can also set them
 * directly without the setters.
 */
package com.brabedex.doufu.bean;

public class NovelDes extends BaseBean {
	
	String article_title;
	String object_id;
	String text;
	String object_type;
	String draftType;
	String article_id;
	public String getDraftType() {
		return draftType;
	}
	public void setDraftType(String draftType) {
		this.draftType = draftType;
	}
	public String getObject_type() {
		return object_type;
	}
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getObject_id() {
		return object_id;
	}
	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
