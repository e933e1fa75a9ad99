/*
 * Mutable novel entry with an int id, text fields, an ImageBean array, a TagBean list and a
 * UserBean, each with a direct getter and setter. Setters keep the array or list reference they
 * are given, so later changes by the caller show through this bean.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class MoreNovelBean {

	private int id;
	private String title;
	private String cover;
	/**
	 * brief, des and description are three independent text fields; none is derived from another.
	 */
	private String brief;
	private String des;
	private String description;
	private ImageBean[] images;
	private List<TagBean> tags;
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

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public void setImages(ImageBean[] images) {
		this.images = images;
	}

	public List<TagBean> getTags() {
		return tags;
	}

	public void setTags(List<TagBean> tags) {
		this.tags = tags;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
}
