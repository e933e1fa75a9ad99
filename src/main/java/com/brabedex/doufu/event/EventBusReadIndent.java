/*
 * Tagged event carrying one int type for the indent setting, 0 until set.
 */
package com.brabedex.doufu.event;

/** 阅读页段首缩进设置改变 */
public class EventBusReadIndent extends BaseEventBusBean {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
