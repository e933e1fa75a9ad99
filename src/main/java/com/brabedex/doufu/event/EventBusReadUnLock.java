/*
 * Event bean that carries one unlock boolean, under the tag tag_read_unlock.
 */
package com.brabedex.doufu.event;

public class EventBusReadUnLock extends BaseEventBusBean {

	public static final String tag = "tag_read_unlock";
	private boolean isUnLock;

	public boolean isUnLock() {
		return isUnLock;
	}

	public void setUnLock(boolean isUnLock) {
		this.isUnLock = isUnLock;
	}

}
