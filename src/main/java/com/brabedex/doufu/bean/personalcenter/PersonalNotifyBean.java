/*
 * Notification record: object ids, content, time and op and target types as strings, the sending
 * UserBean, and linked article, topic, comment, reply and replied-to reply. Nothing here requires
 * any linked object to be present, and each getter returns null when its value was never set, so
 * readers null-check before use. add_time is kept as unparsed text.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ReplyDataBean;
import com.brabedex.doufu.bean.UserBean;

public class PersonalNotifyBean {

	private String object_id;
	private String subobject_id;
	private String content;
	private String add_time;
	private String op_type;
	private String target_type;
	private UserBean from_user;
	/**
	 * article and topic share the HomeTopBean type, so only the field tells them apart.
	 */
	private HomeTopBean article;
	private HomeTopBean topic;
	private CommentDataBean comment;
	private ReplyDataBean reply;
	private ReplyDataBean to_reply;

	public String getObject_id() {
		return object_id;
	}

	public String getSubobject_id() {
		return subobject_id;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getOp_type() {
		return op_type;
	}

	public String getTarget_type() {
		return target_type;
	}

	public UserBean getFrom_user() {
		return from_user;
	}

	public HomeTopBean getArticle() {
		return article;
	}

	public HomeTopBean getTopic() {
		return topic;
	}

	public CommentDataBean getComment() {
		return comment;
	}

	public ReplyDataBean getReply() {
		return reply;
	}

	public ReplyDataBean getTo_reply() {
		return to_reply;
	}
}
