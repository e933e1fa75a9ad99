/*
 * MineAbstractBean subtype carrying a UserBean2 that is stored through setUserBean.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean2;

public class MineGroupBean extends MineAbstractBean {

	private UserBean2 userBean;

	public void setUserBean(UserBean2 userBean) {
		this.userBean = userBean;
	}
}
