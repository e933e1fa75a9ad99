/*
 * Tagged event carrying an ArrayList of strings. setList stores the caller's list itself, so later
 * changes by the caller show through.
 */
package com.brabedex.doufu.event;

import java.util.ArrayList;

/** 自定义标签改变 */
public class EventBusMyTag extends BaseEventBusBean {
	private ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
