/*
 * Adds no members; it is BaseBean under its own type name.
 */
package com.brabedex.doufu.bean;

public class ComuBriefBean extends BaseBean {
}
