/*
 * BaseBean carrying a UserBean plus uid and num as strings; num needs parsing before any numeric
 * use.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.UserBean;

public class SweepFlowerBean extends BaseBean {

	private UserBean user;
	private String uid;
	private String num;

	public UserBean getUser() {
		return user;
	}

	public String getUid() {
		return uid;
	}

	public String getNum() {
		return num;
	}
}
