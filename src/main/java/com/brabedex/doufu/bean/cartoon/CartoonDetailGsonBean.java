/*
 * Response wrapper whose data payload is a WholeCartoonDetaisBean, carried beside the fields
 * inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class CartoonDetailGsonBean extends ResponseBaseBean{

	private WholeCartoonDetaisBean data;

	public WholeCartoonDetaisBean getData() {
		return data;
	}

	public void setData(WholeCartoonDetaisBean data) {
		this.data = data;
	}

}
