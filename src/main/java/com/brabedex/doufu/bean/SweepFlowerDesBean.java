/*
 * Bundles a review with its flower state for one detail view. isAdministrator is a string, not a
 * boolean, so compare its text rather than treating it as a flag. getFlower_users returns the
 * array itself, which may be null.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;

public class SweepFlowerDesBean extends BaseBean {
	SweepBean review;		//扫瘟神对象
	boolean has_fav;	//当前用户是否送过花
	SweepFlowerBean[] flower_users;	//送花用户列表
	String isAdministrator;//是否是管理员
	public SweepBean getReview() {
		return review;
	}
	public void setReview(SweepBean review) {
		this.review = review;
	}

	public boolean isHas_fav() {
		return has_fav;
	}
	public void setHas_fav(boolean has_fav) {
		this.has_fav = has_fav;
	}
	public SweepFlowerBean[] getFlower_users() {
		return flower_users;
	}
	public void setFlower_users(SweepFlowerBean[] flower_users) {
		this.flower_users = flower_users;
	}
	public String getIsAdministrator() {
		return isAdministrator;
	}
	public void setIsAdministrator(String isAdministrator) {
		this.isAdministrator = isAdministrator;
	}
	
}
