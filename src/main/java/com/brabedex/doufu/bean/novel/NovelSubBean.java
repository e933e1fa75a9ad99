/*
 * Serializable page of novel entries: list holds the DFHomeNovelBeans, total holds an int count
 * and last holds a string kept alongside them.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.DFHomeNovelBeans;

import java.io.Serializable;
import java.util.List;

public class NovelSubBean implements Serializable {

	/**
	 * Fixed so serialized forms stay readable after fields are added.
	 */
	private static final long serialVersionUID = 4223646361717480677L;
	private String last;
	private List<DFHomeNovelBeans> list;
	private int total;

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public List<DFHomeNovelBeans> getList() {
		return list;
	}

	public void setList(List<DFHomeNovelBeans> list) {
		this.list = list;
	}

	/**
	 * Returns the int total as stored, 0 if never set.
	 */
	public int isTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
