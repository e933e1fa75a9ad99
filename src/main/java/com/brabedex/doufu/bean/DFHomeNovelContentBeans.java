/*
 * Holds one layout block of a novel list: its type, model, end time, tag flag, title, "more" URL
 * and book list. getEventData builds its result from type, title and the list position set through
 * setListPos.
 */
package com.brabedex.doufu.bean;

import java.io.Serializable;
import java.util.List;

//小说列表中的一个布局
public class DFHomeNovelContentBeans implements Serializable {
	private int type;
	/**
	 * Created once per bean, so every getEventData call refreshes and returns this same instance.
	 */
	private EventBean eventData = new EventBean();
	public void setListPos(int listPos) {
		this.listPos = listPos;
	}
	/**
	 * Writes type into both card type and more type, then position and title. Set type, listPos
	 * and title before calling, because a reference obtained earlier changes on the next call.
	 */
	public EventBean getEventData() {
		eventData.setCardType(type);
		eventData.setMoreType(type);
		eventData.setPosition(listPos);
		eventData.setTitle(title);
		return eventData;
	}
	private int end_time;
	private int model;
	private List<DFHomeNovelBeans> list;
	private String more_url;
 
	private boolean tag;
	private String title;
	/**
	 * Has a setter but no getter; it is read only by getEventData.
	 */
	private int listPos;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getEnd_time() {
		return end_time;
	}
	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}
	public int getModel() {
		return model;
	}
	public void setModel(int model) {
		this.model = model;
	}
	public List<DFHomeNovelBeans> getList() {
		return list;
	}
	public void setList(List<DFHomeNovelBeans> list) {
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
