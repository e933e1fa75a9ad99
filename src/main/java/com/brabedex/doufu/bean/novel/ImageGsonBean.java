/*
 * Wraps a list of banner beans as data on top of ResponseBaseBean and offers a helper that picks
 * one image.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.util.List;

public class ImageGsonBean extends ResponseBaseBean{
	
	private List<DFHomeBannerBean> data;

	public List<DFHomeBannerBean> getData() {
		return data;
	}

	public void setData(List<DFHomeBannerBean> data) {
		this.data = data;
	}
	
	/**
	 * Returns the first element, or a freshly built DFHomeBannerBean when data is null or empty,
	 * so a missing list still yields a bean.
	 */
	public DFHomeBannerBean getSingleImage(){
		DFHomeBannerBean bean=null;
		if (data!=null&&data.size()>0){
			bean=data.get(0);
		}else{
			bean=new DFHomeBannerBean();
		}
		return bean;
		
	}

}
