/*
 * Holds only a list of DFHomeCategoryDetailBean entries, with no base class and no parsing logic.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class DFHomeCategoryGson {
	private List<DFHomeCategoryDetailBean> list;

	public List<DFHomeCategoryDetailBean> getList() {
		return list;
	}

	public void setList(List<DFHomeCategoryDetailBean> list) {
		this.list = list;
	}
}
