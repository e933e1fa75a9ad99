/*
 * Serializable data with a title, subtitle, icon, button text, url and an int status, each with a
 * getter and a setter.
 */
package com.brabedex.doufu.bean.choice;

import java.io.Serializable;

public class NewUserGiftModel implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String sub_title;
	private String icon;
	private String btn;
	private String url;
	/**
	 * Int code, 0 until set; this class gives no meaning to its values.
	 */
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBtn() {
		return btn;
	}

	public void setBtn(String btn) {
		this.btn = btn;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
