/*
 * A ViewPager whose touch handling can be switched off by two flags, canScroll and isFlow, and
 * which catches IllegalArgumentException from the base touch handling and reports the event as not
 * handled. Both flags start true and nothing here changes them, so by default it pages like a
 * plain ViewPager.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.util.TTLog;

public class TTHomeViewPager extends ViewPager {
	
	private boolean canScroll = true;

	public TTHomeViewPager(Context context) {
		super(context);
	}

	public TTHomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Down and move coordinates are recorded on each touch, but nothing here reads them.
	 */
	private float mPosX;
	private float mPosY;
	private float mCurPosX;
	private float mCurPosY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int actionCode = event.getAction();
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			mPosX = event.getX();
			mPosY = event.getY();
			TTLog.e("TTAdViewPager", "TTViewPager_ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			mCurPosX = event.getX();
			mCurPosY = event.getY();
			TTLog.e("TTAdViewPager", "TTViewPager_ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			break;

		}
		// When scrolling is off, touches are refused here, while onInterceptTouchEvent still
		// intercepts them, so the pages never swipe.
		if (!canScroll)
			return canScroll;
		try {
			return super.onTouchEvent(event);

		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (!canScroll)
				return true;
			// With isFlow false, children keep every touch, because the pager never intercepts.
			if (!isFlow)
				return isFlow;
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}
		return false;
	}
	private boolean isFlow = true;

}
