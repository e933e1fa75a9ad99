/*
 * Group profile under BaseBean with ten String fields. Every field has a setter, but only name and
 * data have getters, so the other eight can be written through this class but not read back
 * through it.
 */
package com.brabedex.doufu.bean;

public class GroupInfoBean extends BaseBean {

	private String community_id;
	private String community_type;
	private String name;
	private String icon_url;
	private String introduce;
	private String master_name;
	private String master_uid;
	private String member_counts;
	private String status;
	/**
	 * data is a plain String here, not a nested object; any structure inside it is left to the
	 * caller to parse.
	 */
	private String data;

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setMaster_name(String master_name) {
		this.master_name = master_name;
	}

	public void setMaster_uid(String master_uid) {
		this.master_uid = master_uid;
	}

	public void setMember_counts(String member_counts) {
		this.member_counts = member_counts;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
