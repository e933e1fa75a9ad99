/*
 * Read-only home category section with a title, urls, cover images, a login flag and a list of
 * title-and-url Items. It also holds a raw data element whose shape this class does not fix.
 */
package com.brabedex.doufu.bean;

import com.google.gson.JsonElement;
import java.util.List;

public class DFHomeCategoryBean {

	private String title;
	private String url;
	private String type;
	private boolean is_login;
	private String cover;
	private String imgurl;
	private String moreUrl;
	/**
	 * Stored as a Gson JsonElement so any JSON shape is accepted; callers must check it, for
	 * example with isJsonArray, before converting.
	 */
	private JsonElement data;
	private List<Item> list;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getCover() {
		return cover;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public JsonElement getData() {
		return data;
	}

	public List<Item> getList() {
		return list;
	}

	public boolean getIs_login() {
		return is_login;
	}

	public static class Item {

		private String title;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
