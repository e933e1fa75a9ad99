/*
 * Holds one draft's text together with a chapter id, a publish value, an article id and title
 * under the acticle_ names, a draft type, and an object id and type.
 */
package com.brabedex.doufu.bean;

public class NovelDraftContentBean extends BaseBean {

	/**
	 * Every field is a private String returned exactly as set, ids and publish included. Nothing
	 * here parses numbers or reads publish as a boolean, so callers do any conversion themselves.
	 */
	private String chapter_id;
	private String publish;
	private String acticle_id;
	private String acticle_title;
	private String draft_type;
	private String object_id;
	private String object_type;
	private String text;

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	
	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}
	
	public String getActicle_id() {
		return acticle_id;
	}

	public void setActicle_id(String acticle_id) {
		this.acticle_id = acticle_id;
	}

	public String getActicle_title() {
		return acticle_title;
	}

	public void setActicle_title(String acticle_title) {
		this.acticle_title = acticle_title;
	}

	public String getDraft_type() {
		return draft_type;
	}

	public void setDraft_type(String draft_type) {
		this.draft_type = draft_type;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
