/*
 * Image and chapter record under BaseBean. It holds an image url and path, three thumbnail paths,
 * a crop path with its size, a thumbnail size, a chapter id and title, prices and a pay flag. Crop
 * width and height are Strings while thumbnail width and height are ints, so the two sizes need
 * different handling. Setters store values as given.
 */
package com.brabedex.doufu.bean;

public class ImageBean extends BaseBean {

	private String imgUrl;
	private String path;
	private String thumbnail_path;
	private String thumbnail2_path;
	private String thumbnail3_path;
	private String crop_path;
	/**
	 * The crop path and crop sizes have getters only, so they cannot be changed through this
	 * class.
	 */
	private String crop_width;
	private String crop_height;
	/**
	 * Ints read 0 when unset. Computing width / height as ints with a height of 0 throws
	 * ArithmeticException, so check the height before dividing.
	 */
	private int thumbnail_width;
	private int thumbnail_height;
	private String chapter_id;
	private String title;
	/**
	 * Price and original price are text, so parse both before comparing them.
	 */
	private String price;
	private String original_price;
	private boolean need_pay;
	/**
	 * Position of the chapter in its list. It is written by setChapterPosInList and has no getter
	 * in this class.
	 */
	private int chapterPosInList;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getThumbnail2_path() {
		return thumbnail2_path;
	}

	public void setThumbnail2_path(String thumbnail2_path) {
		this.thumbnail2_path = thumbnail2_path;
	}

	public String getThumbnail3_path() {
		return thumbnail3_path;
	}

	public void setThumbnail3_path(String thumbnail3_path) {
		this.thumbnail3_path = thumbnail3_path;
	}

	public String getCrop_path() {
		return crop_path;
	}

	public String getCrop_width() {
		return crop_width;
	}

	public String getCrop_height() {
		return crop_height;
	}

	public int getThumbnail_width() {
		return thumbnail_width;
	}

	public void setThumbnail_width(int thumbnail_width) {
		this.thumbnail_width = thumbnail_width;
	}

	public int getThumbnail_height() {
		return thumbnail_height;
	}

	public void setThumbnail_height(int thumbnail_height) {
		this.thumbnail_height = thumbnail_height;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public boolean isNeed_pay() {
		return need_pay;
	}

	public void setNeed_pay(boolean need_pay) {
		this.need_pay = need_pay;
	}

	public void setChapterPosInList(int chapterPosInList) {
		this.chapterPosInList = chapterPosInList;
	}
}
