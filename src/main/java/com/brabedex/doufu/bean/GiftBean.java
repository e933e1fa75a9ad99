/*
 * Gift entry under BaseBean with display fields, a coin cost held as text and a selection flag.
 * All data fields are read-only; only isSelected can change, through setIsSelected.
 */
package com.brabedex.doufu.bean;

public class GiftBean extends BaseBean {

	private String id;
	private String name;
	private String desc;
	private String image;
	private String animation_image;
	/**
	 * The cost is a String, so parse it before any arithmetic.
	 */
	private String coins;
	private String object_type;
	private boolean isSelected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getAnimation_image() {
		return animation_image;
	}

	public String getCoins() {
		return coins;
	}

	public String getObject_type() {
		return object_type;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
