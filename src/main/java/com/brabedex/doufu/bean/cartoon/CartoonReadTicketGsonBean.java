/*
 * Response wrapper whose data payload is a CartoonReadTicketBean, carried beside the fields
 * inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class CartoonReadTicketGsonBean extends ResponseBaseBean{
	private CartoonReadTicketBean data;

	public CartoonReadTicketBean getData() {
		return data;
	}

	public void setData(CartoonReadTicketBean data) {
		this.data = data;
	}
	
	
}
