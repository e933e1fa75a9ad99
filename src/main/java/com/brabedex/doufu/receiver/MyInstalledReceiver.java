/*
 * Sends an analytics event when a package is installed or removed. The intent's data string is
 * checked against each entry of AppUtil2.getAppList(), and only the first entry it contains is
 * reported, under "install_apk" or "unInstall_apk".
 */
package com.brabedex.doufu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.util.AppUtil2;
import com.brabedex.doufu.util.TMAnalysis;

public class MyInstalledReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
	        	String packageName = intent.getDataString();
	        	for(int i = 0; i < AppUtil2.getAppList().size();i++){
	        		// Substring match, so an entry also matches longer package names that contain
	        		// it.
	        		if (packageName.contains(AppUtil2.getAppList().get(i))) {
	        			// Dots become underscores, e.g. "com.a.b" is sent as "com_a_b".
	        			TMAnalysis.event(context, "install_apk", "packageName", AppUtil2.getAppList().get(i).replace(".", "_"));
						break;
					}
	        	}
	        }
	        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
	        	String packageName = intent.getDataString();
	        	for(int i = 0; i < AppUtil2.getAppList().size();i++){
	        		if (packageName.contains(AppUtil2.getAppList().get(i))) {
	        			TMAnalysis.event(context, "unInstall_apk", "packageName", AppUtil2.getAppList().get(i).replace(".", "_"));
	        			break;
					}
	        	}
			}
	}


}
