/*
 * Serializable summary with an int id, title, cover, brief, description, tip, total price, an
 * array of TagsBean and a UserBean, each with a getter and a setter.
 */
package com.brabedex.doufu.bean.choice;

import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.bean.UserBean;
import java.io.Serializable;

public class NovelModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String cover;
	private String brief;
	private String description;
	private String tip;
	/**
	 * Held as a string, so parse it before any arithmetic.
	 */
	private String total_price;
	/**
	 * Serializing this object also writes tags and user, so TagsBean and UserBean must be
	 * serializable or writeObject throws NotSerializableException.
	 */
	private TagsBean[] tags;
	private UserBean user;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	/**
	 * Returns the stored array itself, so edits made through it change this object.
	 */
	public TagsBean[] getTags() {
		return tags;
	}

	public void setTags(TagsBean[] tags) {
		this.tags = tags;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
}
