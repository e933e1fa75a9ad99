/*
 * Holds a user and a list of Bugle offers, each with an int id, a coin cost as text, a
 * description, an image and a placeholder. The class builds itself from a JSON string.
 */
package com.brabedex.doufu.bean;

import com.google.gson.Gson;
import java.util.List;

public class MySpeakerInfo {

	private List<Bugle> bugles;
	private UserBean user;

	public List<Bugle> getBugles() {
		return bugles;
	}

	public UserBean getUser() {
		return user;
	}

	/**
	 * Gson maps matching keys onto fields. Null or empty json yields null, and malformed json
	 * throws JsonSyntaxException.
	 */
	public static MySpeakerInfo getMySpeakerInfo(String json) {
		return new Gson().fromJson(json, MySpeakerInfo.class);
	}

	public static class Bugle {

		private int id;
		private String coins;
		private String desc;
		private String image;
		private String place_holder;

		public int getId() {
			return id;
		}

		public String getCoins() {
			return coins;
		}

		public String getDesc() {
			return desc;
		}

		public String getImage() {
			return image;
		}

		public String getPlace_holder() {
			return place_holder;
		}
	}
}
