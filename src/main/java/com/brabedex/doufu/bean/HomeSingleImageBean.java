/*
 * Declares no members of its own; it is BaseBean under a separate type.
 */
package com.brabedex.doufu.bean;

public class HomeSingleImageBean extends BaseBean {
}
