/*
 * Response wrapper whose data holds one int success, which is 0 when the field is absent.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class UserLogGsonBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private int success;

		public int getSuccess() {
			return success;
		}
	}
}
