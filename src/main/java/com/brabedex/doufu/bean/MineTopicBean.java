/*
 * Topic post under MineAbstractBean. It combines the author, images, tags and praise data, with
 * the praisers held as PersonalCardInfo entries and a GroupBriefBean for its group. Counts are
 * kept as text. All fields are read-only except object_type, which has a setter.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;

public class MineTopicBean extends MineAbstractBean {

	private String id;
	private String title;
	private String object_type;
	private UserBean user;
	private String praise_times;
	private String des;
	/**
	 * The praiser array and praise_times are separate values, and no code here links one to the
	 * other.
	 */
	private PersonalCardInfo[] praisers;
	private TagsBean[] tags;
	private String add_time;
	private GroupBriefBean comuBrief;
	private String elite;
	private ImageBean[] images;
	private String read_times;
	private String article_num;
	private String comment_times;
	/**
	 * Primitive flag that reads false when never set, the same as an explicit false.
	 */
	private boolean has_praise;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getPraise_times() {
		return praise_times;
	}

	public String getDes() {
		return des;
	}

	public PersonalCardInfo[] getPraisers() {
		return praisers;
	}

	public TagsBean[] getTags() {
		return tags;
	}

	public String getAdd_time() {
		return add_time;
	}

	public GroupBriefBean getComuBrief() {
		return comuBrief;
	}

	public String getElite() {
		return elite;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public String getRead_times() {
		return read_times;
	}

	public String getArticle_num() {
		return article_num;
	}

	public String getComment_times() {
		return comment_times;
	}

	public boolean isHas_praise() {
		return has_praise;
	}
}
