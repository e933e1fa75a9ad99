/*
 * Extends ResponseBaseBean with a data object carrying one boolean status; data stays null and
 * status false unless deserialization sets them.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class GetVipTicketGsonBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private boolean status;

		public boolean isStatus() {
			return status;
		}
	}
}
