/*
 * Forwards a Weex script's tag and message unchanged to TTLog.d.
 */
package com.brabedex.doufu.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.brabedex.doufu.util.TTLog;

public class TFLogModule extends WXModule {

	@JSMethod
	public void log(String tag, String msg) {
		TTLog.d(tag, msg);
	}
}
