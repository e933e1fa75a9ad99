/*
 * BaseBean plus one read-only title String.
 */
package com.brabedex.doufu.bean;

public class GroupBriefBean extends BaseBean {

	private String title;

	public String getTitle() {
		return title;
	}
}
