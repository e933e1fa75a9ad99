/*
 * Lets Weex scripts overwrite two static GlobalConfig fields, whose values then stay process-wide
 * until set again.
 */
package com.brabedex.doufu.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.brabedex.doufu.constant.GlobalConfig;

public class TFConfigModule extends WXModule {

	@JSMethod
	public void setShareTip(String tip) {
		GlobalConfig.shareTip = tip;
	}

	@JSMethod
	public void setBuyTipTime(long time) {
		GlobalConfig.buyTipTime = time;
	}
}
