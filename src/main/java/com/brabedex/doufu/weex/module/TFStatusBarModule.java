/*
 * Lets Weex scripts hide or show the status bar and switch its icon style on the hosting
 * TFWXActivity. The show variants call show() first to clear fullscreen, then call
 * StatusBarCompatFlavorRom.setLightStatusBar. hide and show swallow a NullPointerException, for
 * example a missing context, and do nothing.
 */
package com.brabedex.doufu.weex.module;

import android.os.Build;
import android.view.WindowManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.brabedex.doufu.ui.activity.weex.TFWXActivity;
import com.brabedex.doufu.weex.statusbar.StatusBarCompatFlavorRom;

public class TFStatusBarModule extends WXModule {
	@JSMethod
	public void hide() {
		try {
			TFWXActivity activity = (TFWXActivity) mWXSDKInstance.getContext();
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (NullPointerException e) {

		}
	}

	@JSMethod
	public void show() {
		try {
			TFWXActivity activity = (TFWXActivity) mWXSDKInstance.getContext();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Below KitKat, the fullscreen flag is set again right after clearing, so the bar
			// stays hidden there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				hide();
		} catch (NullPointerException e) {

		}
	}

	@JSMethod
	public void showBlack() {
		try {
			TFWXActivity activity = (TFWXActivity) mWXSDKInstance.getContext();
			// Clearing fullscreen comes before the style call, so the styled bar is visible.
			show();
			// Passes true here, while showWhite passes false.
			StatusBarCompatFlavorRom.setLightStatusBar(activity,true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@JSMethod
	public void showWhite() {
		try {
			TFWXActivity activity = (TFWXActivity) mWXSDKInstance.getContext();
			show();
			StatusBarCompatFlavorRom.setLightStatusBar(activity,false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@JSMethod
	public void showImageBg() {
        try {
            TFWXActivity activity = (TFWXActivity) mWXSDKInstance.getContext();
            show();
            // Uses the three-argument overload with two false flags.
            StatusBarCompatFlavorRom.setLightStatusBar(activity,false,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	@JSMethod
	public void setColor(String color){

	}
}
