/*
 * Serializable, mutable record of a position, title, card type and more type, with plain getters
 * and setters. The three ints default to 0, so an unset card or more type cannot be told from type
 * 0.
 */
package com.brabedex.doufu.bean;

import java.io.Serializable;

public class EventBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int position;
	private String title;
	private int cardType;
	private int moreType;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getMoreType() {
		return moreType;
	}

	public void setMoreType(int moreType) {
		this.moreType = moreType;
	}
}
