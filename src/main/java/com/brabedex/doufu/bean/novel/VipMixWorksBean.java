/*
 * Serializable record of one work in a VIP list: identifiers, text and image fields, VIP and
 * read-ticket state, tags, master icons and a UserBean. Every field has a plain getter and setter
 * with no checks, so values are exactly what deserialization or callers put in. Strings and lists
 * stay null when absent, and ints and the boolean default to 0 and false.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.UserBean;
import java.io.Serializable;
import java.util.List;

public class VipMixWorksBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/**
	 * An int here, while BookShelfPopularize keeps its object_type as a string.
	 */
	private int object_type;
	private String cover;
	private String description;
	private String icon;
	private String intro;
	private String image;
	/**
	 * An int rather than a boolean; no values are checked or limited here.
	 */
	private int is_vip;
	private List<MasterIcon> masterIcons;
	/**
	 * tag_list and tags are independent: setting one never updates the other.
	 */
	private String tag_list;
	private List<TagBean> tags;
	/**
	 * Serializing this object also serializes user, so UserBean has to be Serializable for that to
	 * succeed.
	 */
	private UserBean user;
	/**
	 * The ticket count and the received flag are set separately, and nothing keeps them consistent
	 * with each other.
	 */
	private int vipReadTicket;
	private boolean vipReadTicketReceived;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public List<MasterIcon> getMasterIcons() {
		return masterIcons;
	}

	public void setMasterIcons(List<MasterIcon> masterIcons) {
		this.masterIcons = masterIcons;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public List<TagBean> getTags() {
		return tags;
	}

	public void setTags(List<TagBean> tags) {
		this.tags = tags;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public int getVipReadTicket() {
		return vipReadTicket;
	}

	public void setVipReadTicket(int vipReadTicket) {
		this.vipReadTicket = vipReadTicket;
	}

	public boolean isVipReadTicketReceived() {
		return vipReadTicketReceived;
	}

	public void setVipReadTicketReceived(boolean vipReadTicketReceived) {
		this.vipReadTicketReceived = vipReadTicketReceived;
	}

	/**
	 * Static nested, so it carries no reference to the outer bean and can be serialized alone.
	 */
	public static class TagBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Static nested like TagBean; one entry per icon, holding only its url.
	 */
	public static class MasterIcon implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
