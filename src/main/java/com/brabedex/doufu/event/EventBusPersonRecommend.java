/*
 * Event bean without fields, identified only by its tag string.
 */
package com.brabedex.doufu.event;

public class EventBusPersonRecommend extends BaseEventBusBean {
	public static final String tag = "tag_person_recommend";
	
}
