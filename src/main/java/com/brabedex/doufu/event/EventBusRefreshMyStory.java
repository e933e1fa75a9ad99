/*
 * Event bean with no payload, identified only by its tag constant.
 */
package com.brabedex.doufu.event;

public class EventBusRefreshMyStory extends BaseEventBusBean {
	public static final String tag = "refresh_my_story";
	
}
