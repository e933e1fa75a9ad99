/*
 * Gathers one user's work statistics: a UserBean plus read, comment, favorite and flower counts,
 * kept both as general totals and as separate novel and drawing figures, along with cosplay,
 * journal and topic counts. Each figure has its own getter and setter and is stored exactly as
 * given. No total is derived from the per-category values, so a caller that sets novel_read_times
 * and drawing_read_times still has to set read_times itself.
 */
package com.brabedex.doufu.bean;

public class UserWorksBean extends BaseBean {

	/**
	 * The user these figures belong to; null until setUser is called.
	 */
	private UserBean user;
	/** 阅读数 */
	private String read_times;
	/** 评论数 */
	private String comment_times;
	/** 用COSPLAY作品数 */
	private String cosplay_count;

	/**
	 * Novel comments are kept here apart from comment_times and drawing_comment_times; each is set
	 * on its own.
	 */
	private String novel_comment_times;

	/** 漫画作品数 */
	private String drawing_count;

	/** 漫画阅读数 */
	private String drawing_read_times;
	/** 小说阅读数 */
	private String novel_read_times;

	/** 动漫评论数 */
	private String drawing_comment_times;

	/** 点赞 */
	private String favorite_times;

	private String novel_count;

	/** 漫画点赞数 */
	private String drawing_favorite_times;

	/**
	 * flower_count, drawing_flower_count and novel_flower_count are three separate fields; none is
	 * computed from the others.
	 */
	private String flower_count;

	/** 漫画鲜花数 */
	private String drawing_flower_count;

	/**
	 * novel_review_count is stored next to novel_comment_times and is not combined with it.
	 */
	private String novel_review_count;

	private String novel_favorite_times;

	/** 鲜花 */
	private String novel_flower_count;

	/**
	 * 日志数量
	 */
	private String journal_count;
	/**
	 * 专题数量
	 */
	private String topic_count;

	/**
	 * The getter and setter pairs below just return and replace the stored String, with no check
	 * on format.
	 */
	public String getJournal_count() {
		return journal_count;
	}

	public void setJournal_count(String journal_count) {
		this.journal_count = journal_count;
	}

	public String getFlower_count() {
		return flower_count;
	}

	public void setFlower_count(String flower_count) {
		this.flower_count = flower_count;
	}

	public String getTopic_count() {
		return topic_count;
	}

	public void setTopic_count(String topic_count) {
		this.topic_count = topic_count;
	}

	/**
	 * Returns the drawing figure only; the general read_times is read through getRead_times.
	 */
	public String getDrawing_read_times() {
		return drawing_read_times;
	}
	
	public void setDrawing_read_times(String drawing_read_times) {
		this.drawing_read_times = drawing_read_times;
	}
	public String getNovel_comment_times() {
		return novel_comment_times;
	}

	public void setNovel_comment_times(String novel_comment_times) {
		this.novel_comment_times = novel_comment_times;
	}
	
	public String getNovel_count() {
		return novel_count;
	}
	public void setNovel_count(String novel_count) {
		this.novel_count = novel_count;
	}
	public String getNovel_favorite_times() {
		return novel_favorite_times;
	}
	public void setNovel_favorite_times(String novel_favorite_times) {
		this.novel_favorite_times = novel_favorite_times;
	}
	public String getFavorite_times() {
		return favorite_times;
	}
	public void setFavorite_times(String favorite_times) {
		this.favorite_times = favorite_times;
	}
	public String getDrawing_count() {
		return drawing_count;
	}
	public void setDrawing_count(String drawing_count) {
		this.drawing_count = drawing_count;
	}
	public String getDrawing_favorite_times() {
		return drawing_favorite_times;
	}
	public void setDrawing_favorite_times(String drawing_favorite_times) {
		this.drawing_favorite_times = drawing_favorite_times;
	}
	public String getDrawing_flower_count() {
		return drawing_flower_count;
	}
	public void setDrawing_flower_count(String drawing_flower_count) {
		this.drawing_flower_count = drawing_flower_count;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getNovel_review_count() {
		return novel_review_count;
	}

	public void setNovel_review_count(String novel_review_count) {
		this.novel_review_count = novel_review_count;
	}

	public String getNovel_flower_count() {
		return novel_flower_count;
	}

	public void setNovel_flower_count(String novel_flower_count) {
		this.novel_flower_count = novel_flower_count;
	}

	/**
	 * Returns the general count as set, which may not equal the novel plus drawing figures because
	 * nothing sums them.
	 */
	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public String getDrawing_comment_times() {
		return drawing_comment_times;
	}

	public void setDrawing_comment_times(String drawing_comment_times) {
		this.drawing_comment_times = drawing_comment_times;
	}

	public String getCosplay_count() {
		return cosplay_count;
	}

	public void setCosplay_count(String cosplay_count) {
		this.cosplay_count = cosplay_count;
	}

	public String getNovel_read_times() {
		return novel_read_times;
	}

	public void setNovel_read_times(String novel_read_times) {
		this.novel_read_times = novel_read_times;
	}

}
