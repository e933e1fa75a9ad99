/*
 * Serializable block made of a title and a list of Item entries, each holding a title and three
 * url strings: moreUrl, tabUrl and replaceUrl. Both classes have a getter and a setter for every
 * field.
 */
package com.brabedex.doufu.bean.choice;

import java.io.Serializable;
import java.util.List;

public class BlockModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private List<Item> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}

	/**
	 * Must stay Serializable, since serializing a BlockModel also writes its list, and any element
	 * that is not serializable throws NotSerializableException.
	 */
	public static class Item implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		private String moreUrl;
		private String tabUrl;
		private String replaceUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMoreUrl() {
			return moreUrl;
		}

		public void setMoreUrl(String moreUrl) {
			this.moreUrl = moreUrl;
		}

		public String getTabUrl() {
			return tabUrl;
		}

		public void setTabUrl(String tabUrl) {
			this.tabUrl = tabUrl;
		}

		public String getReplaceUrl() {
			return replaceUrl;
		}

		public void setReplaceUrl(String replaceUrl) {
			this.replaceUrl = replaceUrl;
		}
	}
}
