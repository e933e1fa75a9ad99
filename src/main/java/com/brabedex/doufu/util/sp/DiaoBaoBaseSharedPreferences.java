/*
 * Chooses how a SharedPreferences.Editor writes its changes, based on the device's API level.
 */
package com.brabedex.doufu.util.sp;

import android.content.SharedPreferences;
import android.os.Build;

public class DiaoBaoBaseSharedPreferences {
	public static void commitSharedPreferences(SharedPreferences.Editor editor){
		int androidSDKVersion = getAndroidSDKVersion();
		// apply returns at once and writes in the background; commit blocks until the write is
		// done.
		if(androidSDKVersion>9){
			//9以上 使用apply非堵塞方式执行
			editor.apply();
		}else{
			editor.commit();
		}

	}

	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
		}

		return version;
	}

}
