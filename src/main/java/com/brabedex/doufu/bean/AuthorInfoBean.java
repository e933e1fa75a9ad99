/*
 * Plain holder for an author id, a signed-author flag and a result flag; it does not extend
 * BaseBean, so the reflective parsers there never fill it.
 */
package com.brabedex.doufu.bean;

public class AuthorInfoBean {
	
	
	private int id;
	private boolean isSignAuthor;//是否是签约作者
	private boolean res;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public boolean isSignAuthor() {
		return isSignAuthor;
	}
	public void setSignAuthor(boolean isSignAuthor) {
		this.isSignAuthor = isSignAuthor;
	}
	public boolean isRes() {
		return res;
	}
	public void setRes(boolean res) {
		this.res = res;
	}

}
