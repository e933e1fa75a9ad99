/*
 * Tagged event with one error flag; it defaults to false, meaning success unless setError(true) is
 * called.
 */
package com.brabedex.doufu.event;

/** 草稿 / 章节保存后刷新列表（error 表示保存失败） */
public class EventBusRefreshData extends BaseEventBusBean {
	private boolean error;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
