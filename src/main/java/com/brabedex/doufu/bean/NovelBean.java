/*
 * Read-only record of a novel's id, title, author, star and object type, all strings; with no
 * setters or constructor, only reflection can fill its private fields.
 */
package com.brabedex.doufu.bean;

public class NovelBean extends BaseBean {

	private String id;
	private String title;
	private String author;
	private String star;
	private String object_type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getStar() {
		return star;
	}

	public String getObject_type() {
		return object_type;
	}
}
