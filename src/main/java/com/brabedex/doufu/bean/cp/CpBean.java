/*
 * Mutable record holding an id, name, icon, type id, count, flower count, rank, following, trend
 * and following count, all strings with getters and setters, plus an array of SweepFlowerBean
 * users exposed read-only as a list.
 */
package com.brabedex.doufu.bean.cp;

import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import java.util.Arrays;
import java.util.List;

public class CpBean extends MineAbstractBean {

	private String id;
	private String name;
	private String icon;
	private String type_id;
	/**
	 * Counts, rank and trend are strings here, unlike the int id and trend in CpRankBean, so parse
	 * them before any arithmetic or ordering.
	 */
	private String count;
	private String flower_count;
	private String rank;
	private String following;
	private String trend;
	private String following_count;
	private SweepFlowerBean[] users;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFlower_count() {
		return flower_count;
	}

	public void setFlower_count(String flower_count) {
		this.flower_count = flower_count;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getFollowing_count() {
		return following_count;
	}

	public void setFollowing_count(String following_count) {
		this.following_count = following_count;
	}

	/**
	 * Arrays.asList wraps the array without copying: set() writes through to users, add or remove
	 * throws UnsupportedOperationException, and a null array yields null.
	 */
	public List<SweepFlowerBean> getUsers() {
		return users == null ? null : Arrays.asList(users);
	}
}
