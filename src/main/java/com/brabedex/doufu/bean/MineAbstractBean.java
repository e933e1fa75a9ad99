/*
 * Supplies the state shared by every entry of the list that MineContentBean builds: two display
 * flags and rank_flag, all starting false, a group id, object and topic type strings, and an int
 * subtype starting at 0. Being abstract, it is only used through subclasses such as the title,
 * topic, novel and review beans placed in that list.
 */
package com.brabedex.doufu.bean;

public abstract class MineAbstractBean extends BaseBean {
	
	/**
	 * 是否是小说专辑中的单个小说,专辑中的单个小说的背景不一样
	 */
	private boolean isNovelSingel = false;
	/**
	 * 是否是专辑标签中的单个小说
	 */
	private boolean isTagSingle = false;
	private boolean rank_flag = false;
	/**
	 * Protected, unlike the other fields, so subclasses can assign it directly as well as through
	 * setSpecialType.
	 */
	protected int specialType;
	private String group_id;
	private String object_type;
	private String topic_type;

	public boolean isTagSingle() {
		return isTagSingle;
	}

	public void setIsTagSingle(boolean isTagSingle) {
		this.isTagSingle = isTagSingle;
	}

	public boolean isNovelSingel() {
		return isNovelSingel;
	}

	public void setIsNovelSingel(boolean isNovelSingel) {
		this.isNovelSingel = isNovelSingel;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public boolean isRank_flag() {
		return rank_flag;
	}
	public void setRank_flag(boolean rank_flag){
		this.rank_flag = rank_flag;
	}
	/**
	 * 帖子子类型
	 */
	public int getSpecialType() {
		return specialType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}
}
