/*
 * Callback that reports a list scroll state as a plain int.
 */
package com.brabedex.doufu.listener;

public interface IListScollerState {
    void scrollState(int state);
}
