/*
 * One posted work: ids, title, object type, user, text, images, cover, counters, cosplay and
 * drawing details, and a linked MineNovelBean. It implements the six abstract id, title and user
 * accessors of ProductionBean, and these are its only setters, so every other field here is
 * read-only. Counters such as comment_times, read_times, flower_count and reward_sum are strings,
 * so callers must parse them before doing any arithmetic.
 */
package com.brabedex.doufu.bean;

public class PersonalNoteBean extends ProductionBean {

	private String id;
	private String title;
	private String object_type;
	private UserBean user;
	private String content;
	private String created_at;
	/**
	 * Held as an array rather than a list, and null when never filled.
	 */
	private ImageBean[] images;
	private String user_id;
	private ImageBean cover;
	private String comment_times;
	private String cosplay_role;
	/**
	 * flower_count and reward_sum share their names with ProductionBean's private fields; the
	 * getters declared here override the inherited ones and return this class's values.
	 */
	private String flower_count;
	private String reward_sum;
	private String cosplay_actor;
	private String drawing_tools;
	private String drawing_type;
	private MineNovelBean novel;
	private String original;
	private String read_times;
	private String share_url;
	private String tags;
	private String target_type;
	private String object_id;
	private String subobject_id;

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

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public String getUser_id() {
		return user_id;
	}

	public ImageBean getCover() {
		return cover;
	}

	public String getComment_times() {
		return comment_times;
	}

	public String getCosplay_role() {
		return cosplay_role;
	}

	public String getFlower_count() {
		return flower_count;
	}

	public String getReward_sum() {
		return reward_sum;
	}

	public String getCosplay_actor() {
		return cosplay_actor;
	}

	public String getDrawing_tools() {
		return drawing_tools;
	}

	public String getDrawing_type() {
		return drawing_type;
	}

	public MineNovelBean getNovel() {
		return novel;
	}

	public String getOriginal() {
		return original;
	}

	public String getRead_times() {
		return read_times;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getTags() {
		return tags;
	}

	public String getTarget_type() {
		return target_type;
	}

	public String getObject_id() {
		return object_id;
	}

	public String getSubobject_id() {
		return subobject_id;
	}
}
