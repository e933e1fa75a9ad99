/*
 * PersonalBaseAccount subtype with an empty body; only the class distinguishes it.
 */
package com.brabedex.doufu.bean.personalcenter;

public class WeiboAccount extends PersonalBaseAccount {
}
