/*
 * A ListView that pushes each added header's content down by the header's own measured height. It
 * does this by setting the header's top padding just before handing it to the list.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PersonalPointListView extends ListView {

	public PersonalPointListView(Context context) {
		super(context);
	}

	public PersonalPointListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalPointListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	// 头部高度;
	private int headContentHeight;

	/**
	 * Builds a height spec from the child's layout params, using default MATCH_PARENT/WRAP_CONTENT
	 * params when the child has none. A positive height gives an EXACTLY spec; zero or a negative
	 * constant gives UNSPECIFIED.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childHeightSpec;
		int lpHeight = p.height;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
	}

	@Override
	public void addHeaderView(View v) {
		measureView(v);
		// Reads the height from the view's last measure pass, which is 0 if it was never measured.
		headContentHeight = v.getMeasuredHeight();
		v.invalidate();
		// The old top padding is replaced, not added to. For example, a header measured at 80px
		// gets a top padding of 80.
		v.setPadding(v.getPaddingLeft(), headContentHeight * 1,
				v.getPaddingRight(), v.getPaddingBottom());
		super.addHeaderView(v);
	}
}
