/*
 * Upload result callback base that logs the success JSON and then forwards to a no-argument
 * onSuccess. The failure overloads are empty, so subclasses override whichever form they need.
 */
package com.brabedex.doufu.listener;

import com.brabedex.doufu.sdk.qiniu.auth.JSONObjectRet;
import com.brabedex.doufu.sdk.qiniu.utils.QiniuException;
import com.brabedex.doufu.util.TTLog;

import org.json.JSONObject;

public class UGCJSONObjectRet extends JSONObjectRet {

	@Override
	public void onSuccess(JSONObject arg0) {
		TTLog.s(">>>>>>>>>>>>>>"+arg0);
		onSuccess();
	}

	public void onSuccess() {
		// do nothing
	}

	@Override
	public void onFailure(QiniuException arg0) {

	}
	
	public void onFailure(Exception arg0) {
		// do nothing
	}
	
	public void onFailure() {
		// do nothing
	}

}
