/*
 * Read-only holder for one activity record: nine String fields, each with a getter and none with a
 * setter, so the class itself never changes a value and any field left unfilled reads as null.
 */
package com.brabedex.doufu.bean;

public class ActivitiesBean {

	private String object_id;
	private String parent_id;
	private String child_id;
	private String subobject_id;
	private String subobject_title;
	private String target_type;
	private String content;
	/**
	 * The creation time is kept as raw text, so ordering or date arithmetic needs parsing first.
	 */
	private String created_at;
	private String description;

	public String getObject_id() {
		return object_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getChild_id() {
		return child_id;
	}

	public String getSubobject_id() {
		return subobject_id;
	}

	public String getSubobject_title() {
		return subobject_title;
	}

	public String getTarget_type() {
		return target_type;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDescription() {
		return description;
	}
}
