/*
 * Describes one topic block: model and more codes, a title and more-title, three URL strings, two
 * lists of works and a list position. getEventBean copies model, more, title and listPos into one
 * EventBean the object owns, so those setters must run before it is read.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.EventBean;

import java.io.Serializable;
import java.util.List;

public class VipTopicBean implements Serializable {
	private int model;
	private int more;
	/**
	 * Written only through setListPos and read only by getEventBean; no getter exists.
	 */
	private int listPos;
	private String title;
	private String moreTitle;
	private String moreUrl;
	public void setListPos(int listPos) {
		this.listPos = listPos;
	}
	/**
	 * One EventBean per topic, created with the object and reused by every getEventBean call.
	 */
	private EventBean eventBean = new EventBean();
	/**
	 * Returns the same instance each time, refreshed from model, more, title and listPos. A
	 * caller's edits to those four values are overwritten on the next call, while any other
	 * EventBean fields persist.
	 */
	public EventBean getEventBean() {
		eventBean.setCardType(model);
		eventBean.setMoreType(more);
		eventBean.setTitle(title);
		eventBean.setPosition(listPos);
		return eventBean;
	}
	public List<VipMixWorksBean> getSimpleList() {
		return simpleList;
	}
	public void setSimpleList(List<VipMixWorksBean> simpleList) {
		this.simpleList = simpleList;
	}
	/**
	 * Kept apart from list: simpleList holds VipMixWorksBean entries, while list holds
	 * VipAlbumBean entries.
	 */
	private List<VipMixWorksBean> simpleList;
	public void setMore(int more) {
		this.more = more;
	}
	public void setModel(int model) {
		this.model = model;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	public void setList(List<VipAlbumBean> list) {
		this.list = list;
	}
	private String url;
	private List<VipAlbumBean> list;
	public int getMore() {
		return more;
	}
	public int getModel() {
		return model;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getMoreUrl() {
		return moreUrl;
	}
	public List<VipAlbumBean> getList() {
		return list;
	}
	private String weexUrl;

	public String getWeexUrl() {
		return weexUrl;
	}

	public void setWeexUrl(String weexUrl) {
		this.weexUrl = weexUrl;
	}

	public String getMoreTitle() {
		return moreTitle;
	}

	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}
}
