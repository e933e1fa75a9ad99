/*
 * Event bean that carries a NovelEditModel and is identified by the tag string tag_reset_backup.
 */
package com.brabedex.doufu.event;

import com.brabedex.doufu.bean.NovelEditModel;

public class EventBusBackup extends BaseEventBusBean {
	public static final String tag = "tag_reset_backup";
	
	private NovelEditModel model;

	public NovelEditModel getModel() {
		return model;
	}

	public void setModel(NovelEditModel model) {
		this.model = model;
	}
}
