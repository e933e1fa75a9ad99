/*
 * Read-only entry with an int id, name, icon, string flower count, int trend and a list of
 * SweepFlowerBean users; the int fields default to 0.
 */
package com.brabedex.doufu.bean.cp;

import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import java.util.List;

public class CpRankBean {

	private int id;
	private String name;
	private String icon;
	private String flower_count;
	private int trend;
	private List<SweepFlowerBean> users;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getFlower_count() {
		return flower_count;
	}

	public int getTrend() {
		return trend;
	}

	public List<SweepFlowerBean> getUsers() {
		return users;
	}
}
