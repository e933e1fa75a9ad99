/*
 * Gathers the home sections in one BaseBean: carousels and novel_list as HomeTopBean lists,
 * comics_list as CartoonBean items, five AlbumsBean lists, an image-entries bean and an order
 * array.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.cartoon.CartoonBean;

import java.util.List;

import org.json.JSONArray;

public class NewHomeBean extends BaseBean{
	/**
	 * The fields are package-private, so classes in com.brabedex.doufu.bean can read and write
	 * them directly, bypassing the setters.
	 */
	List<HomeTopBean>carousels;
	List<AlbumsBean>tag_big;
	List<AlbumsBean>common_albums;
	List<CartoonBean>comics_list;
	List<AlbumsBean>drawing_big;
	List<HomeTopBean>novel_list;
	List<AlbumsBean>novel_big;
	List<AlbumsBean>top_albums;
	
	HomeImageEntriesBean entries;
	/**
	 * order is kept as an org.json JSONArray rather than a typed list. Readers use JSONArray
	 * accessors, which throw JSONException for a missing or mistyped index unless the opt variants
	 * are used.
	 */
	JSONArray order;
	
	public HomeImageEntriesBean getEntries() {
		return entries;
	}
	public void setEntries(HomeImageEntriesBean entries) {
		this.entries = entries;
	}
	/**
	 * Each getter returns the stored list or null, with no empty default, so callers must
	 * null-check every section.
	 */
	public List<HomeTopBean> getCarousels() {
		return carousels;
	}
	public void setCarousels(List<HomeTopBean> carousels) {
		this.carousels = carousels;
	}
	public List<AlbumsBean> getTop_albums() {
		return top_albums;
	}
	public void setTop_albums(List<AlbumsBean> top_albums) {
		this.top_albums = top_albums;
	}
	public List<AlbumsBean> getTag_big() {
		return tag_big;
	}
	public void setTag_big(List<AlbumsBean> tag_big) {
		this.tag_big = tag_big;
	}
	public List<AlbumsBean> getDrawing_big() {
		return drawing_big;
	}
	public void setDrawing_big(List<AlbumsBean> drawing_big) {
		this.drawing_big = drawing_big;
	}
	public List<CartoonBean> getComics_list() {
		return comics_list;
	}
	public void setComics_list(List<CartoonBean> comics_list) {
		this.comics_list = comics_list;
	}
	public List<AlbumsBean> getNovel_big() {
		return novel_big;
	}
	public void setNovel_big(List<AlbumsBean> novel_big) {
		this.novel_big = novel_big;
	}
	public List<HomeTopBean> getNovel_list() {
		return novel_list;
	}
	public void setNovel_list(List<HomeTopBean> novel_list) {
		this.novel_list = novel_list;
	}
	public List<AlbumsBean> getCommon_albums() {
		return common_albums;
	}
	public void setCommon_albums(List<AlbumsBean> common_albums) {
		this.common_albums = common_albums;
	}
	public JSONArray getOrder() {
		return order;
	}
	public void setOrder(JSONArray order) {
		this.order = order;
	}
}
