/*
 * Serializable holder of a single name with a getter and setter, separate from the TagModel in the
 * bean package.
 */
package com.brabedex.doufu.bean.choice;

import java.io.Serializable;

public class TagModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
