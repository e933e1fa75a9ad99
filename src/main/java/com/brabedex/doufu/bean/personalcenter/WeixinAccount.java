/*
 * PersonalBaseAccount subtype adding nothing; only its class distinguishes it from siblings.
 */
package com.brabedex.doufu.bean.personalcenter;

public class WeixinAccount extends PersonalBaseAccount {
}
