/*
 * Response wrapper whose data holds a page of DFHomeNovelBeans items and an int last, on top of
 * whatever ResponseBaseBean declares.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.io.Serializable;
import java.util.List;

public class CategoryGsonBean extends ResponseBaseBean {
	private CategoryBean data;
	public CategoryBean getData() {
		return data;
	}
	public void setData(CategoryBean data) {
		this.data = data;
	}
	
	/**
	 * A non-static inner class, so every CategoryBean is tied to an outer CategoryGsonBean
	 * instance.
	 */
	public class CategoryBean implements Serializable{
		
		private static final long serialVersionUID = -7275324930073343100L;
		private List<DFHomeNovelBeans> items;
		private int last;
		public List<DFHomeNovelBeans> getItems() {
			return items;
		}
		public void setItems(List<DFHomeNovelBeans> items) {
			this.items = items;
		}
		public int getLast() {
			return last;
		}
		public void setLast(int last) {
			this.last = last;
		}
		
	}
	
public class NovelBean{
	
	}

}
