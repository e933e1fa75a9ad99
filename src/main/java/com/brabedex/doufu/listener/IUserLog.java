/*
 * Implementers provide addUserLog, which takes no arguments and returns nothing.
 */
package com.brabedex.doufu.listener;

public interface IUserLog {
    void addUserLog();
}
