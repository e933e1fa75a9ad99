/*
 * Wraps a response whose data holds a list of DFHomeNovelBeans and an end time, on top of the
 * fields ResponseBaseBean supplies; data stays null until set. LimitTimeBean is a non-static inner
 * class, so each instance needs an enclosing LimitTimeGsonBean.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.io.Serializable;
import java.util.List;

public class LimitTimeGsonBean extends ResponseBaseBean {
	private LimitTimeBean data;

	public LimitTimeBean getData() {
		return data;
	}

	public void setData(LimitTimeBean data) {
		this.data = data;
	}
	
	public class LimitTimeBean implements Serializable{
		private static final long serialVersionUID = 7142640297449703085L;
	
		private List<DFHomeNovelBeans> list;
		private long end_time;
		
		public List<DFHomeNovelBeans> getList() {
			return list;
		}
		
		public void setList(List<DFHomeNovelBeans> list) {
			this.list = list;
		}
		
		public long getEnd_time() {
			return end_time;
		}
		
		public void setEnd_time(long end_time) {
			this.end_time = end_time;
		}
	}
}
