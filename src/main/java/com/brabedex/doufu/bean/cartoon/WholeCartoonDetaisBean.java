/*
 * Aggregates what a cartoon detail response carries: the CartoonDetail record, its section list,
 * an id list, title, image, a script URL, the read status and a new VIP flag. Fields are public
 * and also have accessors, so code may read or write them either way.
 */
package com.brabedex.doufu.bean.cartoon;

import java.io.Serializable;
import java.util.List;

public class WholeCartoonDetaisBean implements Serializable{
	private static final long serialVersionUID = 6026115039828856598L;
	public List<CartoonSectionInfo> section_info;
	public CartoonDetail detail;
	public List<String> ids;
	public String title;
	public String js_url;
	public String image;
	public ReadStatus read_status;
	/**
	 * The accessors isNewVip and setNewVip name the bean property newVip, while the field itself
	 * is isNewVip, which is the key field-based mappers use.
	 */
	public boolean isNewVip;
	
	public boolean isNewVip() {
		return isNewVip;
	}
	public void setNewVip(boolean isNewVip) {
		this.isNewVip = isNewVip;
	}
	public ReadStatus getRead_status() {
		return read_status;
	}
	public void setRead_status(ReadStatus read_status) {
		this.read_status = read_status;
	}
	public String getJs_url() {
		return js_url;
	}
	public void setJs_url(String js_url) {
		this.js_url = js_url;
	}
	public List<CartoonSectionInfo> getSection_info() {
		return section_info;
	}
	public void setSection_info(List<CartoonSectionInfo> section_info) {
		this.section_info = section_info;
	}
	public CartoonDetail getDetail() {
		return detail;
	}
	public void setDetail(CartoonDetail detail) {
		this.detail = detail;
	}
	
	public List<String> getIds() {
		return ids;
	}
	public void setIds(List<String> ids) {
		this.ids = ids;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
