/*
 * ResponseBaseBean whose data is a VipAlbumBean, exposed only through getData.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class VipTopicGsonBean extends ResponseBaseBean {

	private VipAlbumBean data;

	public VipAlbumBean getData() {
		return data;
	}
}
