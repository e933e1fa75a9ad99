/*
 * Tagged event carrying an int page index; nothing here checks it against any page count.
 */
package com.brabedex.doufu.event;

/** 切换首页的频道页（index 为页序号） */
public class EventBusHomePageSwitch extends BaseEventBusBean {
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
