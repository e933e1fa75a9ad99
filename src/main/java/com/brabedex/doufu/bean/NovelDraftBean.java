/*
 * Holds one draft: a string id, content and description objects, a UserBean, a status, three time
 * strings, extra text, an object id and a type, plus a long dbId and a backupUnSync flag. Most
 * fields have a getter and a setter. user and timer_at have only getters, while created_at and
 * type have only setters, so those two can be written but not read back through this class.
 */
package com.brabedex.doufu.bean;

public class NovelDraftBean extends MineAbstractBean {

	private String id;
	private NovelDraftContentBean content;
	private NovelDraftDesBean description;
	private UserBean user;
	private String status;
	private String updated_at;
	private String created_at;
	private String timer_at;
	private String extral_text;
	private String object_id;
	private String type;
	/**
	 * A long kept apart from the string id; it stays 0 until setDbId is called.
	 */
	private long dbId;
	/**
	 * Defaults to false, and only setBackupUnSync changes it.
	 */
	private boolean backupUnSync;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public NovelDraftContentBean getContent() {
		return content;
	}

	public void setContent(NovelDraftContentBean content) {
		this.content = content;
	}

	public NovelDraftDesBean getDescription() {
		return description;
	}

	public void setDescription(NovelDraftDesBean description) {
		this.description = description;
	}

	public UserBean getUser() {
		return user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getTimer_at() {
		return timer_at;
	}

	public String getExtral_text() {
		return extral_text;
	}

	public void setExtral_text(String extral_text) {
		this.extral_text = extral_text;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public boolean isBackupUnSync() {
		return backupUnSync;
	}

	public void setBackupUnSync(boolean backupUnSync) {
		this.backupUnSync = backupUnSync;
	}
}
