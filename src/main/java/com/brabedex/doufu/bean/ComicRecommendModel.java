/*
 * Read-only list of recommended items, each carrying only a title; the list may be null.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class ComicRecommendModel {

	private List<Item> list;

	public List<Item> getList() {
		return list;
	}

	public static class Item {

		private String title;

		public String getTitle() {
			return title;
		}
	}
}
