/*
 * Mutable holder for one count, kept as a string rather than a number.
 */
package com.brabedex.doufu.bean.shelf;

public class BookShelfBean {

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
