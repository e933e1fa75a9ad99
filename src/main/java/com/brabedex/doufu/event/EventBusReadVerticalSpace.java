/*
 * Event bean that carries one float spacing value, under the tag tag_read_vertical_space.
 */
package com.brabedex.doufu.event;

public class EventBusReadVerticalSpace extends BaseEventBusBean {

	public static final String tag = "tag_read_vertical_space";
	private float space;

	public float getSpace() {
		return space;
	}

	public void setSpace(float space) {
		this.space = space;
	}
	
}
