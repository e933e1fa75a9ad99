/*
 * Empty BaseBean subtype that adds no fields or behaviour of its own.
 */
package com.brabedex.doufu.bean;

public class NovelCreateBean extends BaseBean {
}
