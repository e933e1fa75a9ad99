/*
 * BaseBean subtype whose id can only be read and whose name can be both read and set.
 */
package com.brabedex.doufu.bean;

public class TagBean extends BaseBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
