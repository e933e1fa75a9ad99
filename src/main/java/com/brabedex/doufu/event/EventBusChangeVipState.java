/*
 * Event bean with no payload, identified only by TAG_CHANGE_VIPSTATE.
 */
package com.brabedex.doufu.event;

public class EventBusChangeVipState extends BaseEventBusBean {
	public static final String TAG_CHANGE_VIPSTATE = "tag_change_vipstate";
	
}
