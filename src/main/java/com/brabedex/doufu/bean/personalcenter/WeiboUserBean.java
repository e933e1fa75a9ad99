/*
 * Holds a single selected flag, false until deserialization sets it.
 */
package com.brabedex.doufu.bean.personalcenter;

public class WeiboUserBean {

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}
}
