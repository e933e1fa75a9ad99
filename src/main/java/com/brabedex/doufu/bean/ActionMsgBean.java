/*
 * Holds the collect, like, relay, read, share and comment counts of one item, all as strings.
 * BaseBean.setJson fills these fields by reflection, matching each field name to a JSON key and
 * storing JSON numbers as their string text.
 */
package com.brabedex.doufu.bean;

/**
 * Field names must stay identical to the JSON keys, because the reflective parsers in BaseBean
 * find fields by name; a renamed field is simply left null.
 */
public class ActionMsgBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	// 收藏数量
	private String collect_times;

	// 赞
	private String support_times;

	// 转发数量
	private String relay_times;

	// 阅读数量
	private String read_times;

	// 分享数量
	private String share_times;

	// 评论数量
	private String comment_times;
	
	public String getCollect_times() {
		return collect_times;
	}

	public void setCollect_times(String collect_times) {
		this.collect_times = collect_times;
	}

	public String getSupport_times() {
		return support_times;
	}

	public void setSupport_times(String support_times) {
		this.support_times = support_times;
	}

	public String getRelay_times() {
		return relay_times;
	}

	public void setRelay_times(String relay_times) {
		this.relay_times = relay_times;
	}

	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public String getShare_times() {
		return share_times;
	}

	public void setShare_times(String share_times) {
		this.share_times = share_times;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}
}
