/*
 * Read-only record: id, review text, tag list, star, time, and read, comment and flower counts,
 * all as strings, plus a NovelBean and a UserBean. The counts are strings, so parse them before
 * any arithmetic.
 */
package com.brabedex.doufu.bean;

public class SweepBean extends BaseBean {

	private String id;
	private String review;
	private String tag_list;
	private String star;
	private String add_time;
	private String read_num;
	private String comment_times;
	private String flower_num;
	private NovelBean novel;
	private UserBean user;

	public String getId() {
		return id;
	}

	public String getReview() {
		return review;
	}

	public String getTag_list() {
		return tag_list;
	}

	public String getStar() {
		return star;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getRead_num() {
		return read_num;
	}

	public String getComment_times() {
		return comment_times;
	}

	public String getFlower_num() {
		return flower_num;
	}

	public NovelBean getNovel() {
		return novel;
	}

	public UserBean getUser() {
		return user;
	}
}
