/*
 * Single image url String with a getter and setter, under BaseBean.
 */
package com.brabedex.doufu.bean;

public class ImageBeans extends BaseBean {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
