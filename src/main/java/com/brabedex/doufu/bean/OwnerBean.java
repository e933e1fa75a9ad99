/*
 * Empty BaseBean subtype that adds no fields or methods of its own.
 */
package com.brabedex.doufu.bean;

public class OwnerBean extends BaseBean {
}
