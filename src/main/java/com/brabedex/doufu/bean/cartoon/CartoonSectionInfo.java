/*
 * Mutable chapter record: id, two titles, read count, current and original price, a need_pay flag,
 * creation time, chapter url, comment count, a cover_5_3 image and an array of images. Every field
 * has a getter and a setter except images, which is read-only and returned as a list view over its
 * array.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.ImageBean;
import java.util.Arrays;
import java.util.List;

public class CartoonSectionInfo extends BaseBean {

	private String id;
	private String title;
	private String title2;
	private String read_times;
	/**
	 * Both prices are strings, so parse them before comparing price with original_price.
	 */
	private String price;
	private String original_price;
	private boolean need_pay;
	private String created_at;
	private String chapter_url;
	private String comment_times;
	private ImageBean cover_5_3;
	private ImageBean[] images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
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

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getChapter_url() {
		return chapter_url;
	}

	public void setChapter_url(String chapter_url) {
		this.chapter_url = chapter_url;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public ImageBean getCover_5_3() {
		return cover_5_3;
	}

	public void setCover_5_3(ImageBean cover_5_3) {
		this.cover_5_3 = cover_5_3;
	}

	/**
	 * Arrays.asList wraps the array without copying, so set() on the result writes through to
	 * images, while add or remove throws UnsupportedOperationException; null stays null.
	 */
	public List<ImageBean> getImages() {
		return images == null ? null : Arrays.asList(images);
	}
}
