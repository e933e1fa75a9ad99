/*
 * A JSON string is parsed with Gson into a current entry, a description and a list of entries,
 * each entry holding MsgBean messages of uid, split text and day colour. All getters are
 * read-only, with no setters.
 */
package com.brabedex.doufu.bean;

import com.google.gson.Gson;
import java.util.List;

public class SpeakerWallBean {

	private CurrentInfoBean current_info;
	private String desc;
	private List<CurrentInfoBean> list;

	public CurrentInfoBean getCurrent_info() {
		return current_info;
	}

	public String getDesc() {
		return desc;
	}

	public List<CurrentInfoBean> getList() {
		return list;
	}

	/**
	 * Builds a new Gson per call and maps JSON keys to fields by name; null or empty input gives
	 * null, and malformed JSON throws JsonSyntaxException.
	 */
	public static SpeakerWallBean getSpeakerWallBean(String json) {
		return new Gson().fromJson(json, SpeakerWallBean.class);
	}

	public static class CurrentInfoBean {

		private List<MsgBean> msg;

		public List<MsgBean> getMsg() {
			return msg;
		}

		public static class MsgBean {

			private String uid;
			private String split_text;
			private String day_color;

			public String getUid() {
				return uid;
			}

			public String getSplit_text() {
				return split_text;
			}

			public String getDay_color() {
				return day_color;
			}
		}
	}
}
