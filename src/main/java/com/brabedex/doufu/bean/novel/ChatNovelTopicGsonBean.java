/*
 * Adds a ChatNovelTopicBean payload, named data, to the fields inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class ChatNovelTopicGsonBean extends ResponseBaseBean {

	private ChatNovelTopicBean data;

	public ChatNovelTopicBean getData() {
		return data;
	}

	public void setData(ChatNovelTopicBean data) {
		this.data = data;
	}
}
