/*
 * Tagged event with one offline string that has a getter but no setter here.
 */
package com.brabedex.doufu.event;

/** 作品离线下载完成（offline 为离线数据位置） */
public class EventBusOffline extends BaseEventBusBean {
	private String offline;

	public String getOffline() {
		return offline;
	}
}
