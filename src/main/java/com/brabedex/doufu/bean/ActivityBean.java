/*
 * Adds a single price field, held as a String, to BaseBean's members.
 */
package com.brabedex.doufu.bean;

public class ActivityBean extends BaseBean {

	private String activity_price;

	public String getActivity_price() {
		return activity_price;
	}
}
