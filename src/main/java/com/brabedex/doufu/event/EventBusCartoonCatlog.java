/*
 * Event bean with no fields of its own, only a tag constant.
 */
package com.brabedex.doufu.event;

public class EventBusCartoonCatlog extends BaseEventBusBean {
	public static final String tag = "tag_cartoon_catlog";
	
}
