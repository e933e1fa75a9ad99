package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ReplyList extends ListView {
	

	public ReplyList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ReplyList(Context context) {
		super(context);
	}
	
	/**
	 * Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, so the list measures at its
	 * full content height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a very large AT_MOST height so that all items are laid out
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
