/*
 * Mutable album record under MineAbstractBean with eight String fields. Each field has a getter
 * and setter that read or write it directly with no checks, so null or empty values pass through
 * unchanged.
 */
package com.brabedex.doufu.bean;

public class AlbumsBean extends MineAbstractBean {

	private String id;
	private String name;
	private String icon;
	private String cover;
	private String url;
	/**
	 * The count is kept as text, so callers that need a number must parse it and handle null or
	 * non-numeric input themselves.
	 */
	private String num;
	private String type;
	private String w_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getW_img() {
		return w_img;
	}

	public void setW_img(String w_img) {
		this.w_img = w_img;
	}
}
