/*
 * Tagged event carrying one int type, which stays 0 until setType is called.
 */
package com.brabedex.doufu.event;

/** 登录后需要选择兴趣标签（type 为兴趣类型） */
public class EventBusInterestTag extends BaseEventBusBean {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
