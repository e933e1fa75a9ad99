/*
 * Describes one text segment with day and night colors, a font int, a uid and its split text, and
 * turns a JSON array string into a list of these beans.
 */
package com.brabedex.doufu.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MsgBean {

	private String day_color;
	private String uid;
	private int font;
	private String night_color;
	private String split_text;
	/**
	 * The anonymous TypeToken subclass keeps the List<MsgBean> type that erasure would drop. Gson
	 * fills fields by their names, so JSON keys must match day_color, uid, font, night_color and
	 * split_text. Malformed JSON throws JsonSyntaxException.
	 */
	public static List<MsgBean>getMsgBean(String str){
		Gson gson = new GsonBuilder().create();
		Type listType = new TypeToken<List<MsgBean>>() {}.getType();
		List<MsgBean> list = gson.fromJson(str,listType);
		return list;
	}
	public String getDay_color() {
		return day_color;
	}
	public void setDay_color(String day_color) {
		this.day_color = day_color;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getFont() {
		return font;
	}
	public void setFont(int font) {
		this.font = font;
	}
	public String getNight_color() {
		return night_color;
	}
	public void setNight_color(String night_color) {
		this.night_color = night_color;
	}
	public String getSplit_text() {
		return split_text;
	}
	public void setSplit_text(String split_text) {
		this.split_text = split_text;
	}
}
