/*
 * Callback with three no-argument hooks: hideTop, showTop and move.
 */
package com.brabedex.doufu.listener;

public interface XListRefreshTopListener {
    void hideTop();
    void showTop();
    void  move();
}
