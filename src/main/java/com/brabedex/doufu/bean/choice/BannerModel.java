/*
 * Serializable banner with a link, an image string and an int banner_type, each with a getter and
 * a setter; banner_type is 0 until set.
 */
package com.brabedex.doufu.bean.choice;

import java.io.Serializable;

public class BannerModel implements Serializable {

	/**
	 * Kept at 1 so stored instances still deserialize after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String banner_link;
	private String banner_img;
	private int banner_type;

	public String getBanner_link() {
		return banner_link;
	}

	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public int getBanner_type() {
		return banner_type;
	}

	public void setBanner_type(int banner_type) {
		this.banner_type = banner_type;
	}
}
