/*
 * A GridView that reports the full height of all its rows, so it can sit inside a scrolling
 * container and show every item without scrolling on its own.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 使用大小为Integer.MAX_VALUE >> 2为单位，表示的不是一个精确值，
         * 而是一个最大值，这个值用在子布局的measure方法
         */
		int param = Integer.MAX_VALUE >> 2;
		// The large AT_MOST height lets GridView measure every row, and the shift keeps the value
		// within the size bits of a MeasureSpec.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(param, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
