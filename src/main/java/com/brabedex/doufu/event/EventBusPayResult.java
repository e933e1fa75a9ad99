/*
 * Tagged event with a success flag and a message. The flag defaults to false, so an event posted
 * without setSuccess(true) reads as a failure.
 */
package com.brabedex.doufu.event;

/** 支付结果 */
public class EventBusPayResult extends BaseEventBusBean {
	private boolean isSuccess;
	private String msg;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
