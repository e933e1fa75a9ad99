/*
 * Click listener that keeps the given Handler in a public field; its onClick body is empty.
 */
package com.brabedex.doufu.util.at;

import android.os.Handler;
import android.view.View;

public class MyClickListenner implements View.OnClickListener
{
	public Handler handler;
	public MyClickListenner(Handler handler){
		this.handler=handler;
	}
	@Override
	public void onClick(View view)
	{
	}
}
