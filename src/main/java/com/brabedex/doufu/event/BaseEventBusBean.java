/*
 * Mutable base for the event classes in this package; tag starts null and changes only through
 * setTag.
 */
package com.brabedex.doufu.event;

/**
 * EventBus 事件的基类：tag 区分同一类事件的用途
 */
public class BaseEventBusBean {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
