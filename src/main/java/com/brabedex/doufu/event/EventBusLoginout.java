/*
 * Event bean with no payload, identified only by its tag constant.
 */
package com.brabedex.doufu.event;

public class EventBusLoginout extends BaseEventBusBean {
	public static final String tag = "tag_login_out";
	
}
