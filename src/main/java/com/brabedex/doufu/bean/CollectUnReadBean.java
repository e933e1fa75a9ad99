/*
 * Response wrapper whose nested data holds a single tip String; check getData() for null before
 * reading it.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class CollectUnReadBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String tip;

		public String getTip() {
			return tip;
		}
	}
}
