/*
 * PersonalBaseAccount subtype with no members of its own; only its type tells it apart.
 */
package com.brabedex.doufu.bean.personalcenter;

public class QQAccount extends PersonalBaseAccount {
}
