/*
 * Wraps a Context so each receiver registration and unregistration is logged, including the
 * filter's actions, before delegating unchanged to the base context.
 */
package com.brabedex.doufu.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MyContextWrapper extends ContextWrapper {

	private static final String TAG = "MyContextWrapper";

	public MyContextWrapper(Context base) {
		super(base);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		Log.d(TAG, "-------注册平台包名:" + receiver + "开始-------");
		printAction(filter, 0);
		Log.d(TAG, "-------注册平台包名: " + receiver + "结束-------");
		// Delegation comes after logging, so entries appear even if registration then fails; the
		// base result is returned as is.
		return super.registerReceiver(receiver, filter);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		Log.d(TAG, "Unregistering receiver: " + receiver);
		super.unregisterReceiver(receiver);
	}

	// Logs each action recursively; stops once getAction throws past the last index.
	private void printAction(IntentFilter filter, int index) {
		// The empty catch also swallows any other exception, so logging never blocks registration.
		try {
			Log.d(TAG, "-------注册的广播行为: " + filter.getAction(index));
			printAction(filter, index + 1);
		} catch (Exception e) {
		}
	}
}
