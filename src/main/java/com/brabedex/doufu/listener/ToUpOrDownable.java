/*
 * Interface with a move-up method that takes no arguments and an indexed move-down method.
 */
package com.brabedex.doufu.listener;

public interface ToUpOrDownable {
    public void moveToUp();
    public void moveToDown(int index);
}
