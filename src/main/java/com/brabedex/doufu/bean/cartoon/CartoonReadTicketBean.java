/*
 * Wraps a ReadTicketInfo holding one int id; both levels are read-only, and the inner object is
 * null when unset.
 */
package com.brabedex.doufu.bean.cartoon;

public class CartoonReadTicketBean {

	private ReadTicketInfo readTicketInfo;

	public ReadTicketInfo getReadTicketInfo() {
		return readTicketInfo;
	}

	public static class ReadTicketInfo {

		private int id;

		public int getId() {
			return id;
		}
	}
}
