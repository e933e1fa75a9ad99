/*
 * PersonalBaseAccount subtype adding one email string, readable here but with no setter.
 */
package com.brabedex.doufu.bean.personalcenter;

public class EmailAccount extends PersonalBaseAccount {

	private String email;

	public String getEmail() {
		return email;
	}
}
