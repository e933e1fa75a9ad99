/*
 * Serializable position made of a chapter id and an int index, which is 0 by default;
 * serialVersionUID is fixed at 1.
 */
package com.brabedex.doufu.bean.cartoon;

import java.io.Serializable;

public class ReadStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chapter_id;
	private int index;

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
