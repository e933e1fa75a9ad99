/*
 * Holds one comic entry used in choice cards, with ids, counters, a VIP flag and type codes typed
 * as numbers and its author as a UserBean, each behind a getter and setter.
 */
package com.brabedex.doufu.bean.choice;

import com.brabedex.doufu.bean.UserBean;

/**
 * Unlike CartoonDetail it is not Serializable and uses int and long fields, so absent values read
 * as 0 and a non-numeric value fails when mapped into these fields.
 */
public class ComicModel {

	private int id;

	private int uid;

	private String title;

	private String intro;

	private String tag_list;

	private String image;

	/**
	 * A long, so the value is not limited to the int range of the other numeric fields.
	 */
	private long update_time;

	/**
	 * A second image link kept beside image; both are plain Strings and may be null.
	 */
	private String image_v;

	private int is_vip;

	private int object_type;

	private int origin;

	private int read_times;

	private int collect_times;

	private UserBean user;

	public String getImage_v() {
		return image_v;
	}

	public void setImage_v(String image_v) {
		this.image_v = image_v;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getRead_times() {
		return read_times;
	}

	public void setRead_times(int read_times) {
		this.read_times = read_times;
	}

	public int getCollect_times() {
		return collect_times;
	}

	public void setCollect_times(int collect_times) {
		this.collect_times = collect_times;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
}
