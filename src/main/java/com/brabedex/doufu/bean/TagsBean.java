/*
 * BaseBean subtype pairing a name with a tag_type string, both readable and writable.
 */
package com.brabedex.doufu.bean;

public class TagsBean extends BaseBean {

	private String name;
	private String tag_type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag_type() {
		return tag_type;
	}

	public void setTag_type(String tag_type) {
		this.tag_type = tag_type;
	}
}
