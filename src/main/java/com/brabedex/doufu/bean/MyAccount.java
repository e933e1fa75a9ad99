/*
 * Mutable account record with a verification flag, an int id, a user string, a password, an
 * avatar, a nickname and three int counts for cares, collects and comments. Every field has a
 * direct getter and setter with no checks.
 */
package com.brabedex.doufu.bean;

public class MyAccount {

	private boolean verified;
	private int id;
	private String user;
	/**
	 * The password is kept as a plain String exactly as set, and getPassword returns it unchanged.
	 */
	private String password;
	private String avatar;
	private String nickname;
	/**
	 * Counts are ints that read 0 until set, and their setters accept any value, including
	 * negatives.
	 */
	private int careCount;
	private int collectCount;
	private int commentCount;

	/**
	 * This boolean getter is named getVerified rather than isVerified.
	 */
	public boolean getVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getCareCount() {
		return careCount;
	}

	public void setCareCount(int careCount) {
		this.careCount = careCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
