/*
 * MineAbstractBean subtype carrying only an int height, 0 by default.
 */
package com.brabedex.doufu.bean;

public class NullBean extends MineAbstractBean {

	private int height;

	public int getHeight() {
		return height;
	}
}
