/*
 * Read-only entry holding a name, icon, description, type, url and follow id as strings, plus an
 * ExtraBean; none of them has a setter.
 */
package com.brabedex.doufu.bean;

public class SquareBean {

	private String name;
	private String icon;
	private String description;
	private String type;
	private String url;
	private String follow_id;
	private ExtraBean extra;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getFollow_id() {
		return follow_id;
	}

	public ExtraBean getExtra() {
		return extra;
	}
}
