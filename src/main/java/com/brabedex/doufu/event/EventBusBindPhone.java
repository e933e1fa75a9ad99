/*
 * Event bean with no payload, identified only by its tag constant.
 */
package com.brabedex.doufu.event;

public class EventBusBindPhone extends BaseEventBusBean {
	public static final String tag = "tag_bind_phone";
	
}
