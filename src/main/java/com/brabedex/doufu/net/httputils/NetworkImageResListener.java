/*
 * Callback interface with two loadComplete forms for a loaded Bitmap.
 */
package com.brabedex.doufu.net.httputils;

import android.graphics.Bitmap;
import android.view.View;

public interface NetworkImageResListener {
	public void loadComplete(Bitmap img);

	public void loadComplete(String uri, View view, Bitmap img);
}
