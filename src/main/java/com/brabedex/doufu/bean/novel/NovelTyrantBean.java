/*
 * Extends MineAbstractBean with a UserBean plus rank and sum. Both are kept as strings, so
 * ordering or arithmetic on them needs parsing first and can meet non-numeric text.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean;

public class NovelTyrantBean extends MineAbstractBean {

	private UserBean user;
	private String rank;
	private String sum;

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
