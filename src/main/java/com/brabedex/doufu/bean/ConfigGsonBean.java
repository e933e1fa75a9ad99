/*
 * Extends ResponseBaseBean with a single ConfigBean payload, read through getData().
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class ConfigGsonBean extends ResponseBaseBean {

	private ConfigBean data;

	public ConfigBean getData() {
		return data;
	}
}
