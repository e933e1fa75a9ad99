/*
 * Mutable record of one shelf entry: id, object_type, title, imgUrl and data, all strings with
 * unchecked setters. object_type is a string here, whereas VipMixWorksBean and CartoonServices use
 * int object types, so comparing them needs parsing.
 */
package com.brabedex.doufu.bean.shelf;

public class BookShelfPopularize {

	private String id;
	private String object_type;
	private String title;
	private String imgUrl;
	private String data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
