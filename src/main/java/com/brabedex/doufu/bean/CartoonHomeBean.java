/*
 * Serializable, mutable record for one cartoon entry in a listing. It combines text fields with a
 * nested ImageBeans tag image, a UserBean and a list of CartoonSectionInfo chapters. Each setter
 * stores the exact reference it is given, so the list and nested beans are shared with the caller.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.cartoon.CartoonSectionInfo;
import java.io.Serializable;
import java.util.List;

public class CartoonHomeBean implements Serializable {

	/**
	 * Fixed version id; Java serialization rejects a stream whose id differs from this one.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String image;
	private ImageBeans tagImage;
	private UserBean user;
	/**
	 * The read count is text, not a number, so parse it before comparing or summing.
	 */
	private String read_times;
	private List<CartoonSectionInfo> chapters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ImageBeans getTagImage() {
		return tagImage;
	}

	public void setTagImage(ImageBeans tagImage) {
		this.tagImage = tagImage;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public List<CartoonSectionInfo> getChapters() {
		return chapters;
	}

	public void setChapters(List<CartoonSectionInfo> chapters) {
		this.chapters = chapters;
	}
}
