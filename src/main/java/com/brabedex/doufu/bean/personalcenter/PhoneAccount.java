/*
 * PersonalBaseAccount subtype adding no members; only the class itself distinguishes it.
 */
package com.brabedex.doufu.bean.personalcenter;

public class PhoneAccount extends PersonalBaseAccount {
}
