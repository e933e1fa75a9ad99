/*
 * Abstract base for works that gather flowers and rewards. It stores a flower count and a reward
 * sum as strings, along with two arrays of SweepFlowerBean givers, each with a getter and a
 * setter. It requires subclasses to supply the id, title and user accessors.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;

public abstract class ProductionBean extends MineAbstractBean {

	private String flower_count;
	private SweepFlowerBean[] flowerers;
	private SweepFlowerBean[] rewarders;
	private String reward_sum;

	public String getFlower_count() {
		return flower_count;
	}

	public void setFlower_count(String flower_count) {
		this.flower_count = flower_count;
	}

	public SweepFlowerBean[] getFlowerers() {
		return flowerers;
	}

	public void setFlowerers(SweepFlowerBean[] flowerers) {
		this.flowerers = flowerers;
	}

	public SweepFlowerBean[] getRewarders() {
		return rewarders;
	}

	public void setRewarders(SweepFlowerBean[] rewarders) {
		this.rewarders = rewarders;
	}

	public String getReward_sum() {
		return reward_sum;
	}

	public void setReward_sum(String reward_sum) {
		this.reward_sum = reward_sum;
	}

	/**
	 * Declared abstract so that each subclass decides where its id, title and user are stored.
	 */
	public abstract String getId();

	public abstract void setId(String id);

	public abstract String getTitle();

	public abstract void setTitle(String title);

	public abstract UserBean getUser();

	public abstract void setUser(UserBean user);
}
