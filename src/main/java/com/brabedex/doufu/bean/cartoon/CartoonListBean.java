/*
 * Mutable section with a title, a list of CartoonBeanListView items, a moreUrl string and an int
 * model, each with a getter and a setter.
 */
package com.brabedex.doufu.bean.cartoon;

import java.util.List;

public class CartoonListBean {

	private String title;
	private List<CartoonBeanListView> list;
	private String moreUrl;
	/**
	 * Int code that stays 0 until setModel is called.
	 */
	private int model;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<CartoonBeanListView> getList() {
		return list;
	}

	public void setList(List<CartoonBeanListView> list) {
		this.list = list;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}
}
