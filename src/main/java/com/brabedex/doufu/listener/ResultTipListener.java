/*
 * Callback that passes back two ints: a tip view value and a count.
 */
package com.brabedex.doufu.listener;

public interface ResultTipListener {
	public void resultBack(int showTipView, int count);
}
