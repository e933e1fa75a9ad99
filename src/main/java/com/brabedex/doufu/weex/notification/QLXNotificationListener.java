/*
 * Single-method callback that receives a notification's name and its attached object.
 */
package com.brabedex.doufu.weex.notification;

/**
 * 应用内通知的监听者，由 QLXNotificationCenter 在通知发出时回调
 */
public interface QLXNotificationListener {
    void notify(String name, Object obj);
}
