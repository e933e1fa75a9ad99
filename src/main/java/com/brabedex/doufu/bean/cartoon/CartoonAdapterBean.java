/*
 * Groups one titled section of CartoonBeanListView items for display, with a model number, a more
 * link and a tag flag.
 */
package com.brabedex.doufu.bean.cartoon;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape; any
 * field change alters it, and copies serialized earlier then no longer load.
 */
public class CartoonAdapterBean implements Serializable {
	private int model;
	private String title;
	private List<CartoonBeanListView> list;
	private String more_url;
	private boolean tag;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public List<CartoonBeanListView> getList() {
		return list;
	}

	public void setList(List<CartoonBeanListView> list) {
		this.list = list;
	}

	public String getMore_url() {
		return more_url;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
