/*
 * Login callback that receives a token, a scope and a uid as strings. The abstract modifier is
 * redundant here.
 */
package com.brabedex.doufu.listener;

public interface ILoginCallback {
	abstract void token(String access_token, String scope, String uid);
}
