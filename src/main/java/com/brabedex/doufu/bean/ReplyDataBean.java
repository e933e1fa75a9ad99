/*
 * Read-only reply: its id, time and text as strings, plus two UserBean values, user and to_user.
 */
package com.brabedex.doufu.bean;

public class ReplyDataBean extends BaseBean {

	private String reply_id;
	private String add_time;
	private String content;
	private UserBean user;
	private UserBean to_user;

	public String getReply_id() {
		return reply_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	public UserBean getUser() {
		return user;
	}

	public UserBean getTo_user() {
		return to_user;
	}
}
