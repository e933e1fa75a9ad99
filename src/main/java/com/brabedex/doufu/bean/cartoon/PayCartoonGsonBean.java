/*
 * Response wrapper whose data payload is a PayCartoonBean, carried beside the fields inherited
 * from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class PayCartoonGsonBean extends ResponseBaseBean{

	private PayCartoonBean data;

	public PayCartoonBean getData() {
		return data;
	}

	public void setData(PayCartoonBean data) {
		this.data = data;
	}
}
