/*
 * A user's review of a novel under MineAbstractBean, with the reviewer, the MineNovelBean, the
 * review text, a star rating, counts and tags. Every field is read-only except object_type, which
 * has a setter so it can be changed after the object exists.
 */
package com.brabedex.doufu.bean;

public class MineNovelReviewBean extends MineAbstractBean {

	private String id;
	private String uid;
	private String object_type;
	private UserBean user;
	private String add_time;
	private String comment_times;
	private String read_num;
	private String review;
	/**
	 * The star rating and the counts are Strings, so parse them before doing math.
	 */
	private String star;
	private String tag_list;
	private MineNovelBean novel;
	private String flower_num;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public UserBean getUser() {
		return user;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getComment_times() {
		return comment_times;
	}

	public String getRead_num() {
		return read_num;
	}

	public String getReview() {
		return review;
	}

	public String getStar() {
		return star;
	}

	public String getTag_list() {
		return tag_list;
	}

	public MineNovelBean getNovel() {
		return novel;
	}

	public String getFlower_num() {
		return flower_num;
	}
}
