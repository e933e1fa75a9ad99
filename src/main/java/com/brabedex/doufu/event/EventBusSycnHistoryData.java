/*
 * Event bean with no fields of its own, only a tag string.
 */
package com.brabedex.doufu.event;

public class EventBusSycnHistoryData extends BaseEventBusBean {
	public static final String tag = "tag_sycn_history_data";
	
}
