/*
 * Mutable user profile with a getter and a setter for every field. It carries two id strings, two
 * name strings, three image strings, a signature and a following value, a medal and a type, an int
 * level with its icon, two int VIP markers and two tip strings.
 */
package com.brabedex.doufu.bean;

public class UserBean extends BaseBean {

	/**
	 * userId and uid are separate fields, and setting one leaves the other unchanged, so code must
	 * read the one its source actually filled.
	 */
	private String userId;
	private String uid;
	private String name;
	private String nickname;
	private String icon;
	private String head;
	private String user_head_img;
	private String signature;
	/**
	 * A string, not a boolean, so compare its text rather than testing it as a truth value.
	 */
	private String following;
	private String medal;
	private String type;
	/**
	 * Plain int, 0 until set.
	 */
	private int level;
	private String level_icon;
	/**
	 * is_vip and is_year_vip are ints, not booleans; both default to 0 until set.
	 */
	private int is_vip;
	private int is_year_vip;
	private String tip1;
	private String tip2;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevel_icon() {
		return level_icon;
	}

	public void setLevel_icon(String level_icon) {
		this.level_icon = level_icon;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getIs_year_vip() {
		return is_year_vip;
	}

	public void setIs_year_vip(int is_year_vip) {
		this.is_year_vip = is_year_vip;
	}

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}
}
