/*
 * Holds a heading for one content type: a type label, a content count kept as a string, and the
 * user both as a UserBean2 and as a separate id string. The two user fields are independent, so
 * each must be set on its own.
 */
package com.brabedex.doufu.bean;

public class MineContentTitleBean extends MineAbstractBean {
	private String typeString;// 类型
	private String typeContentCount;// 类型拥有的内容数目
	private UserBean2 userBean;
	private String userId;

	public UserBean2 getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean2 userBean) {
		this.userBean = userBean;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTypeContentCount() {
		return typeContentCount;
	}

	public void setTypeContentCount(String typeContentCount) {
		this.typeContentCount = typeContentCount;
	}

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}
}
