/*
 * Holds home page data from the parent BaseBean type. It keeps videos, carousels, five numbered
 * album sections, tags, novel and topic lists, novel reviews, and the section order as a raw
 * JSONArray. Three single-album fields are returned wrapped in fresh lists, so callers can handle
 * them like the list sections. The other getters return the stored reference, or null if it was
 * never set.
 */
package com.brabedex.doufu.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomeBean extends BaseBean{


	List<HomeTopBean> videos;
	List<HomeTopBean> carousels;
	/**
	 * Kept as an untyped JSONArray, unlike the typed list sections.
	 */
	JSONArray order;
	/**
	 * Section 1 holds HomeTopBean items, while sections 2 to 5 hold AlbumsBean items.
	 */
	List<HomeTopBean> part1_albums;
	List<AlbumsBean> part2_albums;
	List<AlbumsBean> part3_albums;
	List<AlbumsBean> part4_albums;
	List<AlbumsBean> part5_albums;
	/**
	 * Stored as an array rather than a List.
	 */
	TagsBean[] tags;
	
	/**
	 * Holds a single album, but its getter returns it as a list.
	 */
	AlbumsBean finished_novel_entry;
	List<AlbumsBean> novel_activity_albums;//活动列表
	AlbumsBean signed_author_album;
	AlbumsBean signed_author_novel_album;//小说签约作者
	
	List<HomeTopBean> novels;
	List<SweepBean> novel_reviews;
	List<HomeTopBean> topics; 
	
	/**
	 * Builds a new list on each call: one element when the field is set, empty when it is null,
	 * and never null itself. Adding to or removing from the result leaves the bean unchanged.
	 */
	public List<AlbumsBean> getFinished_novel_entry() {
		List<AlbumsBean> albums = new ArrayList<AlbumsBean>();
		if(finished_novel_entry != null)
		albums.add(finished_novel_entry);
		return albums;
	}
	public void setFinished_novel_entry(AlbumsBean finished_novel_entry) {
		this.finished_novel_entry = finished_novel_entry;
	}
	public List<AlbumsBean> getNovel_activity_albums() {
		return novel_activity_albums;
	}
	public void setNovel_activity_albums(List<AlbumsBean> novel_activity_albums) {
		this.novel_activity_albums = novel_activity_albums;
	}
	/**
	 * Same wrapping as getFinished_novel_entry: one element or empty, and never null.
	 */
	public List<AlbumsBean> getSigned_author_album() {
		List<AlbumsBean> albums = new ArrayList<AlbumsBean>();
		if(signed_author_album != null)
		albums.add(signed_author_album);
		return albums;
	}
	public void setSigned_author_album(AlbumsBean signed_author_album) {
		this.signed_author_album = signed_author_album;
	}
	/**
	 * Wraps the signed-author novel album the same way: one element or empty.
	 */
	public List<AlbumsBean> getSigned_author_novel_album() {
		List<AlbumsBean> albums = new ArrayList<AlbumsBean>();
		if(signed_author_novel_album != null)
		albums.add(signed_author_novel_album);
		return albums;
	}
	public void setSigned_author_novel_album(
			AlbumsBean signed_author_novel_album) {
		this.signed_author_novel_album = signed_author_novel_album;
	}
	/**
	 * Returns the stored list as-is, so it may be null if never set, unlike the wrapped
	 * single-album getters.
	 */
	public List<HomeTopBean> getNovels() {
		return novels;
	}
	public void setNovels(List<HomeTopBean> novels) {
		this.novels = novels;
	}
	public List<SweepBean> getNovel_reviews() {
		return novel_reviews;
	}
	public void setNovel_reviews(List<SweepBean> novel_reviews) {
		this.novel_reviews = novel_reviews;
	}
	public List<HomeTopBean> getTopics() {
		return topics;
	}
	public void setTopics(List<HomeTopBean> topics) {
		this.topics = topics;
	}
	
	public List<HomeTopBean> getVideos() {
		return videos;
	}


	public void setVideos(List<HomeTopBean> videos) {
		this.videos = videos;
	}
	
	public List<HomeTopBean> getCarousels() {
		return carousels;
	}


	public void setCarousels(List<HomeTopBean> carousels) {
		this.carousels = carousels;
	}


	public JSONArray getOrder() {
		return order;
	}


	public void setOrder(JSONArray order) {
		this.order = order;
	}


	public List<HomeTopBean> getPart1_albums() {
		return part1_albums;
	}


	public void setPart1_albums(List<HomeTopBean> part1_albums) {
		this.part1_albums = part1_albums;
	}


	public List<AlbumsBean> getPart2_albums() {
		return part2_albums;
	}

    public void setPart2_albums(List<AlbumsBean> part2_albums) {
        this.part2_albums = part2_albums;
    }

    public TagsBean[] getTags() {
        return tags;
    }

    public void setTags(TagsBean[] tags) {
        this.tags = tags;
    }

    public List<AlbumsBean> getPart3_albums() {
        return part3_albums;
    }

    public void setPart3_albums(List<AlbumsBean> part3_albums) {
        this.part3_albums = part3_albums;
    }

    public List<AlbumsBean> getPart4_albums() {
        return part4_albums;
    }

    public void setPart4_albums(List<AlbumsBean> part4_albums) {
        this.part4_albums = part4_albums;
    }

    public List<AlbumsBean> getPart5_albums() {
        return part5_albums;
    }

    public void setPart5_albums(List<AlbumsBean> part5_albums) {
        this.part5_albums = part5_albums;
    }
}
