/*
 * One comment under BaseBean, with its author UserBean, the ArticleBean it belongs to and a list
 * of ReplyDataBean replies. Only reply_times and replies have setters, so these two can change
 * after the object exists. Nothing here keeps them in step, so code that edits replies must update
 * the count as well.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class CommentDataBean extends BaseBean {

	private String comment_id;
	private String comment_content;
	private String comment_time;
	private String article_id;
	/**
	 * The reply count is stored text and is not derived from the size of replies.
	 */
	private String reply_times;
	private String like_times;
	private String score;
	private UserBean user;
	private ArticleBean article;
	private List<ReplyDataBean> replies;
	private String topic_id;
	private String status;

	public String getComment_id() {
		return comment_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getArticle_id() {
		return article_id;
	}

	public String getReply_times() {
		return reply_times;
	}

	public void setReply_times(String reply_times) {
		this.reply_times = reply_times;
	}

	public String getLike_times() {
		return like_times;
	}

	public String getScore() {
		return score;
	}

	public UserBean getUser() {
		return user;
	}

	public ArticleBean getArticle() {
		return article;
	}

	public List<ReplyDataBean> getReplies() {
		return replies;
	}

	public void setReplies(List<ReplyDataBean> replies) {
		this.replies = replies;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public String getStatus() {
		return status;
	}
}
