/*
 * Adds a ChatNovelCategoryBean payload, named data, to the fields inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class ChatNovelCategoryGsonBean extends ResponseBaseBean {

	private ChatNovelCategoryBean data;

	public ChatNovelCategoryBean getData() {
		return data;
	}

	public void setData(ChatNovelCategoryBean data) {
		this.data = data;
	}
}
