/*
 * Pairs a user and an op_type string with a NovelBean and a SweepBean on top of MineAbstractBean.
 * All four are plain references, null until set, and nothing here requires either novel or sweep
 * to be present.
 */
package com.brabedex.doufu.bean;

public class MineSweepBean extends MineAbstractBean {
	private UserBean user;
	private NovelBean novel;// 小说帖子描述信息
	private SweepBean sweep;// 文游帖子描述信息
	private String op_type;// 操作类型
	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public NovelBean getNovel() {
		return novel;
	}

	public void setNovel(NovelBean novel) {
		this.novel = novel;
	}

	public SweepBean getSweep() {
		return sweep;
	}

	public void setSweep(SweepBean sweep) {
		this.sweep = sweep;
	}

	public String getOp_type() {
		return op_type;
	}

	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}
}
