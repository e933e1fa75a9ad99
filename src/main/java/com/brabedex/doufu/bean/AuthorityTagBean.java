/*
 * Serializable pair of read-only Strings, a name and a search hint, with no setters.
 */
package com.brabedex.doufu.bean;

import java.io.Serializable;

public class AuthorityTagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String search_hint;

	public String getName() {
		return name;
	}

	public String getSearch_hint() {
		return search_hint;
	}
}
