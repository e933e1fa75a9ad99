/*
 * Response wrapper whose data holds one int field named res; res reads 0 when data exists but
 * carries no value.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class DynamicStatusGsonBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private int res;

		public int getRes() {
			return res;
		}
	}
}
