/*
 * Handler interface that takes a single untyped message object.
 */
package com.brabedex.doufu.listener;

public interface MessageHandler {
	/**
	 * @param message
	 * 
	 *            消息
	 */
	public void handleMessage(Object message);

}
