/*
 * Response wrapper that adds a ComicRecommendModel payload as data to the fields of
 * ResponseBaseBean.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class ComicRecommendGsonBean extends ResponseBaseBean {
	private ComicRecommendModel data;

	public ComicRecommendModel getData() {
		return data;
	}

	public void setData(ComicRecommendModel data) {
		this.data = data;
	}

}
