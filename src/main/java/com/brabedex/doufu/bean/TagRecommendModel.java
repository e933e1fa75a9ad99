/*
 * Read-only list of strings plus a tip string.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class TagRecommendModel {

	private List<String> list;
	private String tip;

	public List<String> getList() {
		return list;
	}

	public String getTip() {
		return tip;
	}
}
