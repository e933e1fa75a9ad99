/*
 * Installs itself as the process's default uncaught-exception handler and records each crash
 * before passing it on. init must run first: it stores the context and the previous default
 * handler. uncaughtException logs the thread and stack trace, appends an ExceptionInfo entry to
 * the XML error log (creating the file if absent), then calls the stored handler. restartApp uses
 * the stored context to launch the home screen and then kills the process.
 */
package com.brabedex.doufu.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.util.DiaoBaoPath;
import com.brabedex.doufu.util.ExceptionInfo;
import com.brabedex.doufu.util.TimeDateFunction;
import com.brabedex.doufu.util.XmlOperate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

public class UEHandler implements
		Thread.UncaughtExceptionHandler {
	public static UEHandler instances = new UEHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private UEHandler() {

	}
	public static UEHandler getInstances() {
		return instances;
	}
	public void init(Context context) {
		mContext = context;
		// Kept so that each crash still reaches the previous handler after this one has written
		// its log entry.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String errStr = null;

		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
	    try {

	      baos = new ByteArrayOutputStream();
	      printStream = new PrintStream(baos);
	      ex.printStackTrace(printStream);
	      byte[] data = baos.toByteArray();
	      // The stack trace is captured in memory as text so it can be logged and stored; if this
	      // fails, errStr stays null.
	      errStr = new String(data);

	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if (printStream != null) {
	          printStream.close();
	        }
	        if (baos != null) {
	          baos.close();
	        }
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    }

		long threadId = thread.getId();
		
		Log.d("ANDROID_LAB", "Thread.getName()=" + thread.getName() + " id="+ threadId + " state=" + thread.getState());
		
		
		Log.d("ANDROID_LAB", "Error[" + errStr + "]");
	   
		String strConfigPath = DiaoBaoPath.getErrorLogPath();
		File XML  = new File(strConfigPath);  

		//當檔案不存在則產生 
		if(!XML.exists())
		{
			XmlOperate.createXMLFile(strConfigPath);	
		}
		
		
		long now = TimeDateFunction.getCurrTime();
		XmlOperate.addNode(strConfigPath,new ExceptionInfo(errStr,TimeDateFunction.toDateTime(now),now));
		mDefaultHandler.uncaughtException(thread, ex);

	}

	public void restartApp() {
		Intent intent = new Intent(mContext, MainHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// The activity start is requested before the process is killed, so the launch request is
		// already with the system when the process ends.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
