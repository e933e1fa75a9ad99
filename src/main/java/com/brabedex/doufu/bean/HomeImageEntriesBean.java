/*
 * Holds six image entry slots, each a HomeSingleImageBean, through plain getters and setters. Each
 * getter returns the stored object, or null until its setter is called. None wrap or default their
 * values the way HomeBean's single-album getters do.
 */
package com.brabedex.doufu.bean;

public class HomeImageEntriesBean extends BaseBean{

	/**
	 * Fields have package access, so code in the bean package can read and write them directly as
	 * well as through the accessors.
	 */
	HomeSingleImageBean cartoon_entry;
	HomeSingleImageBean square_entry;
	HomeSingleImageBean market_entry;
	HomeSingleImageBean drawing_entry;
	HomeSingleImageBean novel_entry;
	HomeSingleImageBean novel_review_entry;
	
	public HomeSingleImageBean getCartoon_entry() {
		return cartoon_entry;
	}
	public void setCartoon_entry(HomeSingleImageBean cartoon_entry) {
		this.cartoon_entry = cartoon_entry;
	}
	public HomeSingleImageBean getSquare_entry() {
		return square_entry;
	}
	public void setSquare_entry(HomeSingleImageBean square_entry) {
		this.square_entry = square_entry;
	}
	public HomeSingleImageBean getMarket_entry() {
		return market_entry;
	}
	public void setMarket_entry(HomeSingleImageBean market_entry) {
		this.market_entry = market_entry;
	}
	public HomeSingleImageBean getDrawing_entry() {
		return drawing_entry;
	}
	public void setDrawing_entry(HomeSingleImageBean drawing_entry) {
		this.drawing_entry = drawing_entry;
	}
	public HomeSingleImageBean getNovel_entry() {
		return novel_entry;
	}
	public void setNovel_entry(HomeSingleImageBean novel_entry) {
		this.novel_entry = novel_entry;
	}
	/**
	 * Returns null if the slot was never set, so callers must check before use.
	 */
	public HomeSingleImageBean getNovel_review_entry() {
		return novel_review_entry;
	}
	public void setNovel_review_entry(HomeSingleImageBean novel_review_entry) {
		this.novel_review_entry = novel_review_entry;
	}
	
}
