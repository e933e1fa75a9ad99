/*
 * Wraps a NovelChapterIDBean as the data payload of a ResponseBaseBean, null until set.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class NovelChaptersGsonBean extends ResponseBaseBean {

	private NovelChapterIDBean data;

	public NovelChapterIDBean getData() {
		return data;
	}

	public void setData(NovelChapterIDBean data) {
		this.data = data;
	}
	
	
}
