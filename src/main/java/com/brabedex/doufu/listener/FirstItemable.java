/*
 * Single-method callback that hands one int position to its implementer.
 */
package com.brabedex.doufu.listener;

/**
 * 用于监听list第一个item的位置变化
 */
public interface FirstItemable {
    public void getFirstPos(int firstPos);
}
