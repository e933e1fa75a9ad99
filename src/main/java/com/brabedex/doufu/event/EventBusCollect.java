/*
 * Event bean that carries one collect flag, read with isHasCollect, plus its tag constant.
 */
package com.brabedex.doufu.event;

public class EventBusCollect extends BaseEventBusBean {
	public static final String tag = "tag_collect";
	private boolean isHasCollect;

	public boolean isHasCollect() {
		return isHasCollect;
	}

	public void setHasCollect(boolean isHasCollect) {
		this.isHasCollect = isHasCollect;
	}

}
