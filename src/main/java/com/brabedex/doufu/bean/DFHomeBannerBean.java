/*
 * Mutable banner item with text fields, an ImageBean array and an is_ad flag. A static helper
 * turns a JSON array string into a list of these beans. Every field has a plain getter and setter
 * with no validation.
 */
package com.brabedex.doufu.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public class DFHomeBannerBean {

	private String id;
	private String title;
	private String url;
	private String name;
	private String type;
	private String object_type;
	private ImageBean[] images;
	private String banner_img;
	private String banner_link;
	private String topic_type;
	/**
	 * The getter is named isIs_ad because the field name already starts with is; Gson reads the
	 * field itself, so the JSON key stays is_ad.
	 */
	private boolean is_ad;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public void setImages(ImageBean[] images) {
		this.images = images;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getBanner_link() {
		return banner_link;
	}

	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public boolean isIs_ad() {
		return is_ad;
	}

	public void setIs_ad(boolean is_ad) {
		this.is_ad = is_ad;
	}

	/**
	 * Parses a JSON array with Gson. The anonymous TypeToken subclass keeps the generic element
	 * type, so elements come back as DFHomeBannerBean instead of maps. Null or empty input yields
	 * null, and malformed JSON throws JsonSyntaxException.
	 */
	public static ArrayList<DFHomeBannerBean> getDFHomeBannerBean(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<DFHomeBannerBean>>() {
		}.getType());
	}
}
