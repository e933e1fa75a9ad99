/*
 * Serializable record of one chapter edit: string ids linking it to a novel and a chapter, a
 * title, content and author note, a creation time as a long, two int codes (flag and state), a
 * user id and a second long id. Every field has a getter and a setter except draft_status, which
 * can only be read.
 */
package com.brabedex.doufu.bean;

import java.io.Serializable;

public class NovelEditModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances still load after compatible class changes; changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String novel_id;
	private String chapter_id;
	private String title;
	private String content;
	private String author_say;
	private long created_at;
	private int flag;
	private int state;
	private String uid;
	/**
	 * A second long id kept apart from id; both default to 0 until set.
	 */
	private long tempDbId;
	private String draft_status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNovel_id() {
		return novel_id;
	}

	public void setNovel_id(String novel_id) {
		this.novel_id = novel_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor_say() {
		return author_say;
	}

	public void setAuthor_say(String author_say) {
		this.author_say = author_say;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getTempDbId() {
		return tempDbId;
	}

	public void setTempDbId(long tempDbId) {
		this.tempDbId = tempDbId;
	}

	public String getDraft_status() {
		return draft_status;
	}
}
